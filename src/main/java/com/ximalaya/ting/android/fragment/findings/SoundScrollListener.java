/*
 * Forwards scroll events to the sound list. When scrolling stops near the end, it shows the
 * loading footer and requests the next page if items remain and no load is running.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

class SoundScrollListener implements AbsListView.OnScrollListener {

    private final FocusSoundListFragment fragment;

    SoundScrollListener(final FocusSoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        fragment.mListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The trigger point is the count less 5, or less 1 for 5 or fewer rows; with 30 rows,
            // a last visible position of 26 or more loads more.
            int count = view.getCount();
            if (count > 5) {
                count = count - 5;
            } else {
                count = count - 1;
            }
            // 判断是否滚动到底部
            if (view.getLastVisiblePosition() > count) {
                // (pageId - 1) * pageSize is how many items were requested so far, and more are
                // fetched only while that is below totalCount.
                if ((fragment.pageId - 1) * fragment.pageSize < fragment.totalCount) {
                    if (fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING) {

                        if (!fragment.loadingNextPage) {
                            fragment.showFooterView(FocusSoundListFragment.FooterState.LOADING);
                            fragment.loadDataListData();
                        }

                    }
                }
            }
        }
    }
}
