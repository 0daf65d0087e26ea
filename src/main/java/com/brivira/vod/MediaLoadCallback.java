/*
 * Takes the result of a cast request and logs it together with the player's videoUrl. On success
 * it also opens the cast dialog.
 */
package com.brivira.vod;

class MediaLoadCallback implements com.google.android.gms.common.api.aa<com.google.android.gms.cast.ai> {

    final VodActivity player;

    MediaLoadCallback(VodActivity player) {
        this.player = player;
    }

    @Override
    public void a(com.google.android.gms.cast.ai result) {
        // result.a().e() picks the branch. On the false branch, result.a().f() is appended to the
        // log ahead of the URL.
        if (result.a().e()) {
            player.logEvent(player.logger.logChromecast, "ChromeCast", "Media loaded successfully - " + player.videoUrl);
            player.showCastDialog();
        } else {
            player.logEvent(player.logger.logChromecast, "ChromeCast", "Media failed to load - " + result.a().f() + " - " + player.videoUrl);
        }
    }
}
