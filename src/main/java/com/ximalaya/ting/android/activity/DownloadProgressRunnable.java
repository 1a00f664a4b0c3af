package com.ximalaya.ting.android.activity;

/**
 * Shows the number of unfinished downloads on the downloads tab, on the UI thread.
 */
class DownloadProgressRunnable implements Runnable {
	final MainTabActivity2 activity;
	final int taskCount;

	DownloadProgressRunnable(MainTabActivity2 activity, int taskCount) {
		this.activity = activity;
		this.taskCount = taskCount;
	}

	@Override
	public void run() {
		activity.updateIncompleteTaskNum(taskCount);
	}
}
