/*
 * Posted task that puts the comment list into its pull-to-refresh refreshing state, unless canGoon
 * returns false.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class CommentListRefreshRunnable implements Runnable {
    final CommentListFragment fragment;

    CommentListRefreshRunnable(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.canGoon()) {
            ((PullToRefreshListView) fragment.mListView).toRefreshing();
        }
    }
}
