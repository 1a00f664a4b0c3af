/*
 * Posted task that puts the list into its refreshing state, only if the fragment can still go on
 * when it runs.
 */
package com.ximalaya.ting.android.fragment.zone;

import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class PostRefreshTask implements Runnable {
    final PostFragment fragment;

    PostRefreshTask(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.canGoon()) {
            ((PullToRefreshListView) fragment.mListView).toRefreshing();
        }
    }
}
