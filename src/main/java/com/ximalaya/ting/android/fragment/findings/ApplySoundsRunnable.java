package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

import java.util.List;

/**
 * Deferred fill of the hot sounds grid: default tags come first, then the loaded items.
 */
class ApplySoundsRunnable implements Runnable {

	final List list;
	final HotSoundsLoadTask task;

	ApplySoundsRunnable(HotSoundsLoadTask hotSoundsLoadTask,
			List list2) {
		task = hotSoundsLoadTask;
		list = list2;
	}

	@Override
	public void run() {
		// The fragment may have been detached during the delay.
		if (task.soundsFragment.isAdded()) {
			task.soundsFragment.dataList.clear();
			task.soundsFragment.dataList.addAll(task.soundsFragment.getDefaultTags());
			task.soundsFragment.dataList.addAll(list);
			task.soundsFragment.mSoundsHotAdapter.notifyDataSetChanged();
			// Loading stays hidden but still takes layout space; the grid becomes visible.
			task.soundsFragment.mLoadingLayout.setVisibility(View.INVISIBLE);
			task.soundsFragment.mGridView.setVisibility(View.VISIBLE);
		}
	}
}
