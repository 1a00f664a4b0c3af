/*
 * Replaces the broadcaster list with a freshly loaded first page once the remaining animation time
 * has passed, and skips the update if the fragment has been detached by then.
 */
package com.ximalaya.ting.android.fragment.findings;

import java.util.List;

class ApplyResultRunnable implements Runnable {
	final BroadcasterListLoadTask task;
	final List list;
	
	ApplyResultRunnable(
			BroadcasterListLoadTask broadcasterListLoadTask,
			List list2) {
		task = broadcasterListLoadTask;
		list = list2;
	}

	@Override
	public void run() {
		if (task.listFragment.isAdded()) {
			task.listFragment.mListView.onRefreshComplete();
			task.listFragment.dataList.clear();
			task.listFragment.dataList.addAll(list);
			task.listFragment.mAdapter.notifyDataSetChanged();
		}

	}
}
