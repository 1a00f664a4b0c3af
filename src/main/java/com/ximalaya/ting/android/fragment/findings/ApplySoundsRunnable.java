/*
 * Rebuilds the hot-sounds grid with the default tags first and the loaded items after them, then
 * hides the loading layout and shows the grid.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

import java.util.List;

class ApplySoundsRunnable implements Runnable {

	final List list;
	final HotSoundsFragment task;

	ApplySoundsRunnable(HotSoundsFragment hotSoundsLoadTask,
			List list2) {
		task = hotSoundsLoadTask;
		list = list2;
	}

	@Override
	public void run() {
		if (task.fragment.isAdded()) {
			// The old contents are cleared and the default tags re-added on each run, so they
			// never appear twice.
			task.fragment.dataList.clear();
			task.fragment.dataList.addAll(task.fragment.getDefaultTags());
			task.fragment.dataList.addAll(list);
			task.fragment.mSoundsHotAdapter.notifyDataSetChanged();
			task.fragment.mLoadingLayout.setVisibility(View.INVISIBLE);
			task.fragment.mGridView.setVisibility(View.VISIBLE);
		}
	}
}
