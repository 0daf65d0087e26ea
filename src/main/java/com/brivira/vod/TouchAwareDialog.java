/*
 * Dialog with the given theme that hands every touch event to the activity's handleDialogTouch and
 * returns that result in place of Dialog's own touch handling.
 */
package com.brivira.vod;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;

class TouchAwareDialog extends Dialog {
    final VodActivity activity;
    TouchAwareDialog(VodActivity activity, Context context, int theme) {
		super(context, theme);
		this.activity = activity;
	}

	@Override
	  public boolean onTouchEvent(MotionEvent event) {
		return activity.handleDialogTouch(event);
	  }
}
