package com.ximalaya.ting.android.activity.setting;

import com.ximalaya.ting.android.view.pulltorefreshgridview.RefreshLoadMoreBase;

/**
 * Refresh loads the list again from the start; reaching the end loads the next page.
 */
class FeedRecycleRefreshListener implements RefreshLoadMoreBase.RefreshLoadMoreListener {
    final FeedRecycleActivity activity;

    FeedRecycleRefreshListener(FeedRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (activity.mIsLoading) {
            return;
        }
        activity.mDataList.clear();
        activity.mAdapter.notifyDataSetChanged();
        activity.loadDataList();
    }

    @Override
    public void onMore() {
        if (!activity.mIsLoading) {
            activity.loadDataList();
        }
    }
}
