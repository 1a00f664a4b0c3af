/*
 * Loads the next broadcaster page when the grid stops scrolling near its end. It does so only
 * while more items remain than have been requested and no task or page load is running.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

class FindingsBroadcasterScrollListener implements AbsListView.OnScrollListener {
    final FindingsBroadcasterFragment fragment;

    FindingsBroadcasterScrollListener(FindingsBroadcasterFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0) {
            int count = view.getCount();
            // The trigger point is 7 items before the end, or the last-but-one for 7 or fewer. For
            // example, 30 items give 23, so the load starts once position 24 is visible.
            if (count > 7) {
                count -= 7;
            } else {
                count -= 1;
            }
            if ((view.getLastVisiblePosition() > count) && ((this.fragment.pageId - 1) * this.fragment.pageSize < this.fragment.totalCount) && ((this.fragment.mDataLoadTask == null) || (this.fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING)) && (!this.fragment.loadingNextPage)) {
                this.fragment.loadDataListData();
            }
        }
    }
}
