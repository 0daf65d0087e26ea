/*
 * fillFromAdapter keeps one child per adapter item, with the child index equal to the adapter
 * position, and both setAdapter and the data observer run it. onMeasure sizes the children,
 * onLayout lines them up from the left padding and records contentWidth, and scrollToX clamps
 * every drag and selection scroll to that width. Touch reaches the children first and then a
 * GestureDetector; keys and focus change selectedPosition.
 */
package com.brivira.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that shows its adapter's items side by side, left to right, and scrolls sideways.
 * A tap or the centre key clicks an item; the left and right keys move the selection, which starts
 * on the first item when the list takes the focus.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * INVALID_POSITION (-1) when nothing is selected; otherwise it is both an adapter position and
	 * a child index.
	 */
	private int selectedPosition = INVALID_POSITION;
	/**
	 * Row width including both paddings, set in onLayout; it is 0 before the first layout, which
	 * keeps scrollX at 0.
	 */
	private int contentWidth;
	private final GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillFromAdapter();
		}

		@Override
		public void onInvalidated() {
			fillFromAdapter();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFocusable(true);
		setWillNotDraw(false);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes dispatchTouchEvent return true, so the rest of the
				// gesture keeps coming here.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left: a 30 px swipe left from
				// scrollX 0 scrolls to 30.
				scrollToX(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children sit in content coordinates: a tap at x 50 with scrollX 200 is tested at
				// 250.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						setSelection(i);
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// Unhooks the old adapter so its later changes no longer rebuild this list.
		if (adapter != null) adapter.unregisterDataSetObserver(dataObserver);
		adapter = newAdapter;
		if (adapter != null) adapter.registerDataSetObserver(dataObserver);
		selectedPosition = INVALID_POSITION;
		// This way the new adapter is never handed the old adapter's views to reuse.
		removeAllViewsInLayout();
		scrollTo(0, 0);
		fillFromAdapter();
	}

	/** Asks the adapter for every item's view, handing back the view that stood at that place. */
	private void fillFromAdapter() {
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < getChildCount() ? getChildAt(i) : null;
			View child = adapter.getView(i, old, this);
			if (child == old) continue;
			if (old != null) removeViewInLayout(old);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			addViewInLayout(child, i, params, true);
		}
		// Drops children beyond the new count: with 5 children and a count of 3, the two from
		// index 3 go.
		if (getChildCount() > count) removeViewsInLayout(count, getChildCount() - count);
		// With an empty adapter this gives -1, which is INVALID_POSITION.
		if (selectedPosition >= count) selectedPosition = count - 1;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int verticalPadding = getPaddingTop() + getPaddingBottom();
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			// Fixed widths are imposed exactly; other widths get an unspecified spec, so children
			// take their natural width.
			int childWidthSpec = params.width >= 0
					? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, verticalPadding, params.height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(Math.max(maxHeight + verticalPadding, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		contentWidth = x + getPaddingRight();
		scrollToX(getScrollX());
		if (selectedPosition != INVALID_POSITION) scrollToShow(selectedPosition);
	}

	private void scrollToX(int x) {
		// Example: contentWidth 1200 and width 800 give max 400, so x 500 becomes 400 and x -20
		// becomes 0.
		int max = Math.max(0, contentWidth - getWidth());
		scrollTo(Math.max(0, Math.min(x, max)), 0);
	}

	private void scrollToShow(int position) {
		View child = getChildAt(position);
		if (child == null) return;
		// Scrolls only as far as needed to bring the child's hidden edge to the view's matching
		// edge.
		if (child.getLeft() < getScrollX()) scrollToX(child.getLeft());
		else if (child.getRight() > getScrollX() + getWidth()) scrollToX(child.getRight() - getWidth());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean handled = super.dispatchTouchEvent(event);
		// The detector sees every event, even one a child handled, so drags over children still
		// scroll the row.
		return gestureDetector.onTouchEvent(event) || handled;
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, android.graphics.Rect previouslyFocusedRect) {
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
		// Setting 0 on an empty adapter leaves the selection invalid.
		if (gainFocus && selectedPosition == INVALID_POSITION) setSelection(0);
	}

	/** The left and right keys move the selection the way the list looks, also when it is mirrored. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int count = adapter == null ? 0 : adapter.getCount();
		// A negative scaleX mirrors the row, so Right must step back: mirrored and Right gives
		// (true != true), which is false, so the step is -1.
		boolean mirrored = getScaleX() < 0;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				int next = selectedPosition + ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) != mirrored ? 1 : -1);
				if (next >= 0 && next < count) {
					setSelection(next);
					return true;
				}
				// Out of range, as with Left from item 0, the key is not consumed here and goes to
				// super.
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				if (selectedPosition != INVALID_POSITION && selectedPosition < count) {
					performItemClick(getSelectedView(), selectedPosition, adapter.getItemId(selectedPosition));
					return true;
				}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public int getSelectedItemPosition() {
		return selectedPosition;
	}

	@Override
	public View getSelectedView() {
		return selectedPosition == INVALID_POSITION ? null : getChildAt(selectedPosition);
	}

	@Override
	public void setSelection(int position) {
		int count = adapter == null ? 0 : adapter.getCount();
		// Any position outside 0 to count-1 clears the selection.
		selectedPosition = position >= 0 && position < count ? position : INVALID_POSITION;
		if (selectedPosition != INVALID_POSITION) scrollToShow(selectedPosition);
		invalidate();
	}
}
