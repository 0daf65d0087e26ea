/*
 * MediaController whose plain show() and hide() do nothing, so only explicit calls to showTimed
 * and hideNow change its visibility. It is built with the MusicPlayer style theme, and it hands
 * every key event to the activity's onPlayerKey.
 */
package com.brivira.vod;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.widget.MediaController;

final class PlayerController extends MediaController {
	final VodActivity activity;
	PlayerController(VodActivity activity, Context context) {
		super(new ContextThemeWrapper(context, StyleResourceIds.MusicPlayer));
		this.activity = activity;
	}
	
	// Automatic show/hide is suppressed; visibility is driven through showTimed() and hideNow().
	@Override
    public void show(){
    }
	
	@Override
    public void hide() {
    }
	
	public void showTimed(){
		// A timeout of 0 keeps the controller on screen until hideNow is called.
		super.show(0);
    }
	
	public void hideNow() {
		super.hide();
    }
	
	/**
	 * Every key event goes to onPlayerKey, and its result is returned as handled or not, so
	 * MediaController's own key handling does not run.
	 */
	@Override
	  public boolean dispatchKeyEvent(KeyEvent event) {
		return activity.onPlayerKey(event);
	  }	
}
