package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

/**
 * Footer tap: without the post a full refresh, otherwise the next page of comments.
 */
class FooterRetryListener implements View.OnClickListener {
    final PostFragment fragment;

    FooterRetryListener(PostFragment fragment) {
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
