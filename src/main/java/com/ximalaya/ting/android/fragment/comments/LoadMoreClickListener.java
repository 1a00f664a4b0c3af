/*
 * Load-more footer click: it shows the loading footer and fetches the page named by the current
 * pageId, and ignores clicks while a page load is already running.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.view.View;

class LoadMoreClickListener
    implements android.view.View.OnClickListener
{

    final CommentListFragment fragment;

    LoadMoreClickListener(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void onClick(View view)
    {
        if (fragment.loadingNextPage)
        {
            return;
        } else
        {
            fragment.showFooterView(CommentListFragment.FooterState.LOADING);
            fragment.loadDataListData();
            return;
        }
    }
}
