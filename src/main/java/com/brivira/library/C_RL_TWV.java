/*
 * Holds one selector drawable. dispatchDraw sizes it to the selected child's bounds and paints it
 * before super draws the children, so the item lies on top of it. With no selector or no
 * selection, only the children draw.
 */
package com.brivira.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The TV's sideways list of other VODs: a HorizontalListView that draws a selector behind the
 * selected item.
 */
public class C_RL_TWV extends HorizontalListView {
	private Drawable selector;

	public C_RL_TWV(Context context) {
		super(context);
	}

	public C_RL_TWV(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressWarnings("deprecation")
	public void setSelector(int resId) {
		selector = getResources().getDrawable(resId);
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		View selected = getSelectedView();
		if (selector != null && selected != null) {
			selector.setBounds(selected.getLeft(), selected.getTop(), selected.getRight(), selected.getBottom());
			// Gives the selector the list's own state, such as focused.
			selector.setState(getDrawableState());
			selector.draw(canvas);
		}
		super.dispatchDraw(canvas);
	}
}
