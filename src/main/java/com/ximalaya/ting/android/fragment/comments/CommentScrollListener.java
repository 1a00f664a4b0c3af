/*
 * Forwards scroll events to the pull-to-refresh list. When scrolling stops near the bottom, it
 * starts loading the next comment page.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.os.AsyncTask;
import android.widget.AbsListView;

class CommentScrollListener
    implements android.widget.AbsListView.OnScrollListener
{

    final CommentListFragment fragment;

    CommentScrollListener(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
        fragment.myListView.onScroll(abslistview, i, j, k);
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // State 0 is the idle scroll state, so loading is checked only once the list comes to
        // rest.
        if (i == 0)
        {
            // Sets the threshold row. With 20 rows j becomes 15, so loading starts once row 16 or
            // later is visible; with 4 rows j becomes 3.
            int j = abslistview.getCount();
            if (j > 5)
            {
                j -= 5;
            } else
            {
                j--;
            }
            // Load the next page once the list is scrolled near its end
            if (abslistview.getLastVisiblePosition() > j && (fragment.pageId - 1) * fragment.pageSize < fragment.totalCount
                    && (fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING)
                    && !fragment.loadingNextPage)
            {
                // Further guards require more pages on the server, no running data task and no
                // page load in progress. E.g. with pageId 3 and pageSize 20, loading happens only
                // if totalCount exceeds 40.
                fragment.showFooterView(CommentListFragment.FooterState.LOADING);
                fragment.loadDataListData();
            }
        }
    }
}
