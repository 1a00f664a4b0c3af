/*
 * Requests the next CategoryTagFragment page when the list stops scrolling close to its end.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.AsyncTask;
import android.widget.AbsListView;

class CategoryTagScrollListener implements AbsListView.OnScrollListener {
    final CategoryTagFragment fragment;

    CategoryTagScrollListener(CategoryTagFragment categorytagfragment) {
        fragment = categorytagfragment;
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 0 is the idle state, so the check runs only once scrolling has stopped, not on
        // every frame.
        if (i == 0) {
            // For lists longer than five rows, the threshold is five rows before the end; with 20
            // rows it is 15, so loading starts once a position past 15 is visible.
            i = abslistview.getCount();
            if (i > 5) {
                i -= 5;
            } else {
                i--;
            }
            // A page is requested only while (pageId - 1) * pageSize is below totalCount, no load
            // task is running and loadingNextPage is false, so overlapping requests are not
            // started.
            if (abslistview.getLastVisiblePosition() > i && (((CategoryTagFragment) fragment).pageId - 1) * ((CategoryTagFragment) fragment).pageSize < ((CategoryTagFragment) fragment).totalCount && (((CategoryTagFragment) fragment).mDataLoadTask == null || ((CategoryTagFragment) fragment).mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING) && !((CategoryTagFragment) fragment).loadingNextPage) {
                fragment.loadDataListData();
            }
        }
    }
}
