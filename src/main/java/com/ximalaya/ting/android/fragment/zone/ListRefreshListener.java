package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Pull to refresh reloads the post, which then reloads the first page of comments.
 */
class ListRefreshListener implements PullToRefreshListView.OnRefreshListener {
    final PostFragment fragment;

    ListRefreshListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onRefresh() {
        fragment.loadPost();
    }
}
