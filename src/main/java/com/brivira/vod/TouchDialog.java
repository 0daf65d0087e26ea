/*
 * Dialog that passes touch events reaching it to the activity's handleDialogTouch and returns that
 * result as whether the touch was consumed.
 */
package com.brivira.vod;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchDialog extends Dialog {
   final VodActivity activity;

   TouchDialog(VodActivity activity, Context context, int id) {
      super(context, id);
      this.activity = activity;
   }

   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return activity.handleDialogTouch(event);
   }
}
