/*
 * Holds the player it was built with and implements a() as a no-op.
 */
package com.brivira.vod;

class CastSessionListener implements com.google.android.gms.cast.am {

    final VodActivity player;

    CastSessionListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void a() {
    }
}
