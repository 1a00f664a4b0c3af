/*
 * Performs the page-1 replacement that FindingsBroadcasterLoadTask schedules for after the entry
 * animation. It ends the refresh indicator, replaces the data list with the new broadcasters and
 * notifies the adapter. It skips all of this once the fragment is detached.
 */
package com.ximalaya.ting.android.fragment.findings;

import java.util.List;

class FindingsBroadcasterShowRunnable implements Runnable {
    final FindingsBroadcasterLoadTask task;
    final List broadcasters;

    FindingsBroadcasterShowRunnable(FindingsBroadcasterLoadTask loadTask, List list) {
        task = loadTask;
        broadcasters = list;
    }

    @Override
    public void run() {
        if (task.fragment.isAdded()) {
            task.fragment.mPullRefreshGridView.onRefreshComplete();
            task.fragment.dataList.clear();
            task.fragment.dataList.addAll(broadcasters);
            task.fragment.mAdapter.notifyDataSetChanged();
        }
    }
}
