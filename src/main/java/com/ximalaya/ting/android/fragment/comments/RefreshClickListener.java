/*
 * Reload button: it puts the list into its refreshing state and starts a load with the current
 * pageId, which is not reset here.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.view.View;

class RefreshClickListener
    implements android.view.View.OnClickListener
{

    final CommentListFragment fragment;

    RefreshClickListener(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void onClick(View view)
    {
        fragment.myListView.toRefreshing();
        fragment.loadDataListData();
    }
}
