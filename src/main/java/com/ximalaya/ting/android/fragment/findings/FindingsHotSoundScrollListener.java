/*
 * Forwards scroll events to the pull-to-refresh list and loads the next page when scrolling stops
 * near the bottom.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

class FindingsHotSoundScrollListener implements android.widget.AbsListView.OnScrollListener {
    final FindingsHotSoundFragment fragment;

    FindingsHotSoundScrollListener(FindingsHotSoundFragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Forwarded so the pull-to-refresh list still receives scroll positions while this
        // listener is installed.
        fragment.mListView.onScroll(listView, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int scrollState) {
        // 0 is AbsListView's idle scroll state.
        if (scrollState == 0) {
            // load the next page once the list has come to rest near its end
            int threshold = listView.getCount();
            // With 30 rows the threshold is 25, so a load starts once the last visible position is
            // 26 or more.
            if (threshold > 5)
                threshold -= 5;
            else
                threshold--;
            if (listView.getLastVisiblePosition() > threshold) {
                int total = fragment.totalCount;
                // Counts the rows already requested: after pages 1 and 2 with pageSize 20, pageId
                // is 3 and loaded is 40, and a load starts only while that is below totalCount.
                int loaded = (fragment.pageId - 1) * fragment.pageSize;
                // The task's RUNNING status and loadingNextPage are both checked, so a second
                // request is not started.
                if (loaded < total && (fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING) &&
                        !fragment.loadingNextPage) {
                    fragment.showFooterView(FindingsHotSoundFragment.FooterState.LOADING);
                    fragment.loadDataListData();
                }
            }
        }
    }
}
