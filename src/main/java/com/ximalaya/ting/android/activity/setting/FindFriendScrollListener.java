package com.ximalaya.ting.android.activity.setting;

import android.widget.AbsListView;

import com.ximalaya.ting.android.util.ImageManager2;

/**
 * Holds back avatar loading while the friend list flings and resumes it when the list rests.
 */
class FindFriendScrollListener implements AbsListView.OnScrollListener {
    final FindFriendActivity activity;

    FindFriendScrollListener(FindFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            ImageManager2.from(activity).pause();
        } else {
            ImageManager2.from(activity).resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
