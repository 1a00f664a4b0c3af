/*
 * On pull-to-refresh, reloads the main post when it is missing or the list is empty, and otherwise
 * reloads comments with false.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class CommentRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final CommentListFragment fragment;

    CommentRefreshListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        if (fragment.mMainPost == null || fragment.mDataList.isEmpty()) {
            fragment.loadMainPost();
            return;
        }
        fragment.loadComments(false);
    }
}
