/*
 * Keeps a VodActivity reference and overrides a() with an empty body.
 */
package com.brivira.vod;

class CastStatusListener implements com.google.android.gms.cast.aj {

    final VodActivity player;

    CastStatusListener(VodActivity player) {
        this.player = player;
    }

    @Override
    public void a() {
    }
}
