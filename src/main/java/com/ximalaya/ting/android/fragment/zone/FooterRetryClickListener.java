/*
 * Retry tap on the list footer: hides the footer, then starts a full refresh when no main post or
 * list items are loaded, and otherwise loads comments with true.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class FooterRetryClickListener implements View.OnClickListener {
    final CommentListFragment fragment;

    FooterRetryClickListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
        if (fragment.mMainPost == null || fragment.mDataList.isEmpty()) {
            ((PullToRefreshListView) fragment.mListView).toRefreshing();
            return;
        }
        fragment.loadComments(true);
    }
}
