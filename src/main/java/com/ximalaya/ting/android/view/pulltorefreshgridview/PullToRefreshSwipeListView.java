package com.ximalaya.ting.android.view.pulltorefreshgridview;

import android.content.Context;
import android.util.AttributeSet;

import com.fortysevendeg.swipelistview.SwipeListView;

/**
 * Refresh-and-load-more around a SwipeListView, whose rows can be swiped open.
 */
public class PullToRefreshSwipeListView extends RefreshLoadMoreBase<SwipeListView> {

	public PullToRefreshSwipeListView(Context context) {
		super(context);
	}

	public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected SwipeListView createRefreshableView(Context context, AttributeSet attrs) {
		return new SwipeListView(context, attrs);
	}
}
