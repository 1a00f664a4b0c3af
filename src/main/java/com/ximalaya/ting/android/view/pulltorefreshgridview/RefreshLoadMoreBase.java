package com.ximalaya.ting.android.view.pulltorefreshgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh list that also loads more: when scrolling stops on the last row while more
 * exists, the RefreshLoadMoreListener is asked for more (and the footer made by
 * initCustomizedFooterView shows a spinner) until finishLoadingMore. A pull from the start calls
 * its onRefresh.
 */
public abstract class RefreshLoadMoreBase<T extends ListView> extends PullToRefreshBase<T> {

	public interface RefreshLoadMoreListener {
		void onRefresh();

		void onMore();
	}

	private RefreshLoadMoreListener mRefreshLoadMoreListener;
	private AbsListView.OnScrollListener mOnScrollListener;
	private LoadingLayout mMoreFooter;
	private boolean mHasMore = true;
	private boolean mLoadingMore;

	public RefreshLoadMoreBase(Context context) {
		super(context);
		getRefreshableView().setOnScrollListener(new LoadMoreScrollListener());
	}

	public RefreshLoadMoreBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		getRefreshableView().setOnScrollListener(new LoadMoreScrollListener());
	}

	public void setRefreshLoadMoreListener(RefreshLoadMoreListener listener) {
		mRefreshLoadMoreListener = listener;
	}

	/** The list's scroll events go to this listener as well. */
	public void setOnScrollListener(AbsListView.OnScrollListener listener) {
		mOnScrollListener = listener;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	/** Adds the loading-more footer to the list; call it before setAdapter. */
	public void initCustomizedFooterView() {
		if (mMoreFooter == null) {
			mMoreFooter = new LoadingLayout(getContext(), false);
			mMoreFooter.refreshing();
			mMoreFooter.setVisibility(View.GONE);
			getRefreshableView().addFooterView(mMoreFooter, null, false);
		}
	}

	public void setHasMore(boolean hasMore) {
		mHasMore = hasMore;
	}

	public void finishLoadingMore() {
		mLoadingMore = false;
		if (mMoreFooter != null) {
			mMoreFooter.setVisibility(View.GONE);
		}
	}

	private void loadMore() {
		mLoadingMore = true;
		if (mMoreFooter != null) {
			mMoreFooter.setVisibility(View.VISIBLE);
		}
		mRefreshLoadMoreListener.onMore();
	}

	@Override
	protected boolean hasRefreshListener() {
		return mRefreshLoadMoreListener != null || super.hasRefreshListener();
	}

	@Override
	protected void callRefreshListener() {
		if (mRefreshLoadMoreListener == null) {
			super.callRefreshListener();
		} else if (isRefreshingFromStart()) {
			mRefreshLoadMoreListener.onRefresh();
		} else if (!mLoadingMore) {
			loadMore();
		}
	}

	@Override
	public void onRefreshComplete() {
		super.onRefreshComplete();
		finishLoadingMore();
	}

	/** Passes scroll events on and asks for more once the last row is reached. */
	private class LoadMoreScrollListener implements AbsListView.OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScrollStateChanged(view, scrollState);
			}
			if (scrollState == SCROLL_STATE_IDLE && mRefreshLoadMoreListener != null && mHasMore
					&& !mLoadingMore && !isRefreshing() && view.getCount() > 0
					&& view.getLastVisiblePosition() >= view.getCount() - 1) {
				loadMore();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}
}
