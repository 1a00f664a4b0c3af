/*
 * Loads the next page of broadcasters when the grid stops scrolling near its end. No load starts
 * if all items are loaded or a load is already under way.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

class BroadcasterScrollListener implements AbsListView.OnScrollListener {

    private final FocusBroadcasterFragment fragment;

    BroadcasterScrollListener(final FocusBroadcasterFragment fragment) {
        this.fragment = fragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 当不滚动时
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The threshold is the item count less 7, or less 1 for 7 or fewer items; with 20
            // items, a last visible position of 14 or more triggers a load.
            int count = view.getCount();
            if (count > 7) {
                count = count - 7;
            } else {
                count = count - 1;
            }
            // 判断是否滚动到底部
            if (view.getLastVisiblePosition() > count) {
                // pageId is the next page to fetch, so (pageId - 1) * pageSize is how many items
                // were requested so far; with pageId 3 and pageSize 20 that is 40.
                if ((fragment.pageId - 1) * fragment.pageSize < fragment.totalCount) {
                    if (fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING) {

                        if (!fragment.loadingNextPage) {
                            fragment.loadDataListData();
                        }
                    }
                }
            }
        }
    }
}
