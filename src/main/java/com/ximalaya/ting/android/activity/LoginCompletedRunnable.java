package com.ximalaya.ting.android.activity;

import com.ximalaya.ting.android.modelmanage.NoReadManage;

/**
 * After a login: fetches the new user's unread counts for the tab badges.
 */
class LoginCompletedRunnable implements Runnable {
	final MainTabActivity2 activity;

	LoginCompletedRunnable(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing() && NoReadManage.getInstance() != null) {
			NoReadManage.getInstance().updateNoReadManageFromNet(activity);
		}
	}
}
