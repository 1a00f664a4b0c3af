package com.ximalaya.ting.android.activity;

import android.widget.TabHost;

/**
 * Bottom tab changes: shows the chosen tab's screen.
 */
class TabChangeListener implements TabHost.OnTabChangeListener {
	final MainTabActivity2 activity;

	TabChangeListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.setCurrentFragment(tabId);
	}
}
