package com.ximalaya.ting.android.activity;

/**
 * Runs shortly after start: listens to the player (its service may only now be up), tells the
 * last played sound when nothing has played yet, and acts on the link or push the activity was
 * started with.
 */
class DelayedInitRunnable implements Runnable {
	final MainTabActivity2 activity;

	DelayedInitRunnable(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.registerPlayListener();
		if (!activity.mIsEverPlayed) {
			activity.showPlayHistoryTip();
		}
		if (activity.getIntent() != null) {
			activity.doSomethingByIntent(activity.getIntent());
		}
	}
}
