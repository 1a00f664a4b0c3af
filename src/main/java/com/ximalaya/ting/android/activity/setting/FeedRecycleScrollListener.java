package com.ximalaya.ting.android.activity.setting;

import android.widget.AbsListView;

import com.ximalaya.ting.android.util.ImageManager2;

/**
 * Holds back cover loading while the list flings and resumes it when the list rests.
 */
class FeedRecycleScrollListener implements AbsListView.OnScrollListener {
    final FeedRecycleActivity activity;

    FeedRecycleScrollListener(FeedRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImageManager2.from(activity.mContext).pause();
        } else {
            ImageManager2.from(activity.mContext).resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
