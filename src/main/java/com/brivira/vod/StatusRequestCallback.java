/*
 * Handles the result of a cast request. When result.a().e() is true it sets the player's isCasting
 * flag, and otherwise it logs a failure.
 */
package com.brivira.vod;

class StatusRequestCallback implements com.google.android.gms.common.api.aa<com.google.android.gms.cast.ai> {

    final VodActivity player;

    StatusRequestCallback(VodActivity player) {
        this.player = player;
    }

    // Result of the cast status request
    @Override
    public void a(com.google.android.gms.cast.ai result) {
        if (result.a().e()) {
            // This callback only ever sets the flag to true and never resets it.
            player.isCasting = true;
        } else {
            player.logEvent(player.logger.logChromecast, "ChromeCast", "onResult - Failed to request status");
        }
    }
}
