/*
 * Adds pull-to-refresh to a ListView by means of a header row. onTouchEvent records a drag that
 * starts while the first row is visible. While the drag moves, the header text switches between
 * the pull hint and the release hint as the drag passes the header's height. A release past that
 * height sets refreshing and calls the listener. refreshing stays set, which blocks new pulls,
 * until the owner calls onRefreshComplete; that call restores the hint and stamps the current
 * time.
 */
package com.melrerel.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrerel.MelrerelManager;

import java.text.DateFormat;
import java.util.Date;

/**
 * A ListView whose header (layout ptr_header) asks to refresh when the list, scrolled to its top,
 * is pulled down by more than the header's height; the listener then refreshes and calls
 * onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private OnRefreshListener onRefreshListener;
	private View header;
	private TextView headerText;
	private TextView lastUpdated;
	/**
	 * True from a release that triggers a refresh until onRefreshComplete is called. While it is
	 * set, moves and releases start nothing.
	 */
	private boolean refreshing;
	/**
	 * The Y of the ACTION_DOWN that began a pull, or -1 when no pull is under way. It is -1 when
	 * the down came away from the top, and again after an up or cancel.
	 */
	private float downY = -1;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(MelrerelManager.getResourceId("ptr_header"), this, false);
		headerText = (TextView) header.findViewById(MelrerelManager.getResourceId("ptr_id_text"));
		lastUpdated = (TextView) header.findViewById(MelrerelManager.getResourceId("ptr_id_last_updated"));
		headerText.setText(MelrerelManager.getResourceId("ptr_pull_to_refresh"));
		// The header is added as not selectable, so it cannot be clicked as a row, but it still
		// moves every row's position up by one.
		addHeaderView(header, null, false);
	}

	/** Positions given to the listener count the list's rows only, not the header: cursor rows. */
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		// For example, the first cursor row sits at list position 1 and reaches the listener as 0.
		super.setOnItemClickListener((parent, view, position, id) -> listener.onItemClick(parent, view, position - getHeaderViewsCount(), id));
	}

	@Override
	public void setOnItemLongClickListener(final OnItemLongClickListener listener) {
		super.setOnItemLongClickListener((parent, view, position, id) -> listener.onItemLongClick(parent, view, position - getHeaderViewsCount(), id));
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerText.setText(MelrerelManager.getResourceId("ptr_pull_to_refresh"));
		lastUpdated.setText(getContext().getString(MelrerelManager.getResourceId("ptr_last_updated"),
				DateFormat.getTimeInstance(DateFormat.SHORT).format(new Date())));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && getFirstVisiblePosition() == 0) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && downY >= 0 && !refreshing) {
			// The threshold is the header's height, but at least 1 px, so a header not yet laid
			// out (height 0) still needs real movement. With a 60 px header, a drag of 61 px
			// counts as far.
			boolean far = event.getY() - downY > Math.max(header.getHeight(), 1);
			headerText.setText(MelrerelManager.getResourceId(far ? "ptr_release_to_refresh" : "ptr_pull_to_refresh"));
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Only an ACTION_UP past the threshold starts a refresh; an ACTION_CANCEL just ends
			// the pull.
			if (event.getAction() == MotionEvent.ACTION_UP && downY >= 0 && !refreshing
					&& event.getY() - downY > Math.max(header.getHeight(), 1)) {
				refreshing = true;
				headerText.setText(MelrerelManager.getResourceId("ptr_refreshing"));
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
			// Reset on both up and cancel, so the next pull needs a new down at the top.
			downY = -1;
		}
		// Every event is passed on, so normal scrolling and item clicks keep working during a
		// pull.
		return super.onTouchEvent(event);
	}
}
