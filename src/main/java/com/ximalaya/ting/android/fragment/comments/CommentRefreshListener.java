/*
 * Pull-to-refresh handler: it restarts comment loading from page 1, or ignores the pull while a
 * page load is already in flight.
 */
package com.ximalaya.ting.android.fragment.comments;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class CommentRefreshListener
    implements PullToRefreshListView.OnRefreshListener
{

    final CommentListFragment fragment;

    CommentRefreshListener(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void onRefresh()
    {
        if (fragment.loadingNextPage)
        {
            return;
        } else
        {
            // Resetting pageId to 1 makes the load task replace the list rather than append to it.
            fragment.pageId = 1;
            fragment.loadDataListData();
            return;
        }
    }
}
