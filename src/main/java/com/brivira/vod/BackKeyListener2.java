/*
 * Key listener for a dialog that takes over Back: on the play screen it closes the player, and
 * elsewhere it holds Back while loads are pending.
 */
package com.brivira.vod;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener2 implements DialogInterface.OnKeyListener {
   final VodActivity activity;

   BackKeyListener2(VodActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent evt) {
      boolean result = true;
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         if (activity.currentScreen == ViewIds.VG_Vod_Play) {
            activity.closePlayer();
         } else if (activity.pendingLoads <= 0) {
            result = false;
         }
      } else {
         result = false;
      }
      return result;
   }
}
