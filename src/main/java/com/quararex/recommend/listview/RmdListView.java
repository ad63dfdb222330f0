package com.quararex.recommend.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that refreshes when it is pulled down from its top, until told that the refresh is done.
 */
public class RmdListView extends ListView {
	/** How far, in pixels, the list must be pulled down. */
	private static final int PULL_DISTANCE = 60;

	private OnRefreshListener refreshListener;
	private float downY = -1;
	private boolean refreshing;

	public RmdListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public final void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if (downY >= 0 && event.getY() - downY > PULL_DISTANCE && !refreshing && refreshListener != null) {
				refreshing = true;
				refreshListener.onRefresh();
			}
			downY = -1;
		}
		return super.onTouchEvent(event);
	}
}
