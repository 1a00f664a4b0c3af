package com.ximalaya.ting.android.fragment.userspace;

/**
 * Puts the first loaded news into the list, a moment after loading so the screen has settled.
 */
class DelayedShowRunnable implements Runnable {
	final NewThingFragment.FeedListLoadTask task;

	DelayedShowRunnable(NewThingFragment.FeedListLoadTask task) {
		this.task = task;
	}

	public void run() {
		if (task.fragment.canGoon()) {
			task.fragment.new_somthing.setAdapter(task.fragment.nta);
		}
	}
}
