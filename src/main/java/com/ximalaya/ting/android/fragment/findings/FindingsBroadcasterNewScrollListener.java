/*
 * Loads the next page when scrolling stops near the end of the list. It does so only while fewer
 * items have been requested than totalCount and no load task or page load is running.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

class FindingsBroadcasterNewScrollListener implements AbsListView.OnScrollListener {
    final FindingsBroadcasterFragmentNew fragment;

    FindingsBroadcasterNewScrollListener(FindingsBroadcasterFragmentNew owner) {
        fragment = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == 0) {
            int i = view.getCount();
            // The trigger point is 7 rows before the end, or the second-to-last row for short
            // lists. For example, 20 items give 13, so the load starts once position 14 is
            // visible.
            if (i > 7) {
                i -= 7;
            } else {
                i--;
            }
            if (view.getLastVisiblePosition() > i && (fragment.pageId - 1) * fragment.pageSize < fragment.totalCount && (fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING) && !fragment.loadingNextPage) {
                fragment.loadDataListData();
            }
        }
    }
}
