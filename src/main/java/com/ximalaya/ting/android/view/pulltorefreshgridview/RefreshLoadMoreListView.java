package com.ximalaya.ting.android.view.pulltorefreshgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Refresh-and-load-more around a plain ListView.
 */
public class RefreshLoadMoreListView extends RefreshLoadMoreBase<ListView> {

	public RefreshLoadMoreListView(Context context) {
		super(context);
	}

	public RefreshLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context, attrs);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
