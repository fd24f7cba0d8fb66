/*
 * The header row is hidden by a negative top padding equal to its measured height. onTouchEvent
 * moves through DONE, PULL_TO_REFRESH and RELEASE_TO_REFRESH, and on release moves to REFRESHING.
 * setState alone sets the labels, the arrow and spinner visibility and, for DONE and REFRESHING,
 * the header padding. Every touch is still passed on to ListView.
 */
package com.nortarix.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortarix.android.app.R;

/**
 * A list with a header that shows when the list, at its top, is pulled down. The header follows the
 * finger at half its speed; let go once the header is pulled down past its height, the list
 * refreshes through its OnRefreshListener until onRefreshComplete. The owner passes its scroll
 * events on through onScroll and onScrollStateChanged.
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/**
	 * The header moves one pixel for every two the finger moves.
	 */
	private static final int RATIO = 2;

	private final LinearLayout header;
	private final ImageView arrow;
	private final ProgressBar progress;
	private final TextView tips;
	private final TextView lastUpdated;
	private final int headHeight;

	private OnRefreshListener refreshListener;
	private int state = DONE;
	/**
	 * Set only by onScroll, which the owner must forward. Without it atTop reads a stale 0.
	 */
	private int firstItemIndex;
	private boolean recording;
	private int startY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_head, null);
		arrow = (ImageView) header.findViewById(R.id.head_arrowImageView);
		progress = (ProgressBar) header.findViewById(R.id.head_progressBar);
		tips = (TextView) header.findViewById(R.id.head_tipsTextView);
		lastUpdated = (TextView) header.findViewById(R.id.head_lastUpdatedTextView);
		// The header is measured with no limits so its height is known before any layout.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = header.getMeasuredHeight();
		header.setPadding(0, -headHeight, 0, 0);
		// Added as a non-selectable first row, so owners see it as position 0.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (atTop()) {
				recording = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Recording can start mid-gesture, once a scroll brings the list back to its top.
			if (!recording && atTop()) {
				recording = true;
				startY = y;
			}
			if (recording && state != REFRESHING) {
				// A finger 180 px below startY gives pulled 90. With a headHeight of 80 that means
				// release-to-refresh, with the header padded down by 10.
				int pulled = (y - startY) / RATIO;
				if (pulled > 0) {
					setState(pulled >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					header.setPadding(0, pulled - headHeight, 0, 0);
				} else {
					// Pushing back above the start point hides the header again.
					setState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// While REFRESHING, moves and releases leave the state alone. Only onRefreshComplete
			// brings it back to DONE.
			if (state == RELEASE_TO_REFRESH) {
				setState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state != REFRESHING) {
				setState(DONE);
			}
			recording = false;
			break;
		}
		// Always passed on, so the list keeps scrolling normally during a pull.
		return super.onTouchEvent(event);
	}

	/** The list shows its start: the hidden header, or the first row at the top edge. */
	private boolean atTop() {
		View first = getChildAt(0);
		// A firstItemIndex of 1 is allowed because the header is row 0. The top check rules out a
		// first row scrolled partly off.
		return firstItemIndex <= 1 && (first == null || first.getTop() >= getListPaddingTop());
	}

	public void onRefreshComplete(String update) {
		lastUpdated.setText(update);
		setState(DONE);
	}

	private void setState(int newState) {
		state = newState;
		progress.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
		arrow.setVisibility(newState == REFRESHING ? View.GONE : View.VISIBLE);
		switch (newState) {
		case RELEASE_TO_REFRESH:
			tips.setText(R.string.pull_to_refresh_release_label);
			break;
		case REFRESHING:
			tips.setText(R.string.pull_to_refresh_refreshing_label);
			// Padding 0 keeps the whole header in view while refreshing.
			header.setPadding(0, 0, 0, 0);
			break;
		case PULL_TO_REFRESH:
			tips.setText(R.string.pull_to_refresh_pull_label);
			break;
		default:
			tips.setText(R.string.pull_to_refresh_pull_label);
			// DONE hides the header by restoring the negative padding.
			header.setPadding(0, -headHeight, 0, 0);
			break;
		}
	}
}
