package com.brivira.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The catalogue's grid of VOD posters: a GridView under the name that the app and its layouts use.
 */
public class C_RL_GV extends GridView {
	public C_RL_GV(Context context) {
		super(context);
	}

	public C_RL_GV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public C_RL_GV(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
