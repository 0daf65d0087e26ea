/*
 * Logs cast events through the player on the logChromecast channel, and on a(int) tears down
 * casting before logging the error code it receives.
 */
package com.brivira.vod;

import com.google.android.gms.cast.a;

class ChromeCastCallback extends com.google.android.gms.cast.k {

    final VodActivity player;

    ChromeCastCallback(VodActivity player) {
        this.player = player;
    }

    @Override
    public void a() {
        // The status query takes apiClient as its argument, so nothing is logged while it is null.
        if (player.apiClient != null) {
            player.logEvent(player.logger.logChromecast, "ChromeCast", "onApplicationStatusChanged: " + a.b.b(player.apiClient));
        }
    }

    @Override
    public void b() {
        if (player.apiClient != null) {
            player.logEvent(player.logger.logChromecast, "ChromeCast", "onVolumeChanged: " + a.b.a(player.apiClient));
        }
    }

    @Override
    public void a(int errorCode) {
        // Teardown runs without the apiClient null check that the other two overrides use.
        player.castTeardown();
        player.logEvent(player.logger.logChromecast, "ChromeCast", "onApplicationDisconnected - errorCode = " + errorCode);
    }
}
