package com.ximalaya.ting.android.activity;

import android.app.ActionBar;
import android.app.FragmentTransaction;

/**
 * Smart bar tabs (no recording tab): selects the matching bottom tab.
 */
class SmartBarTabListener implements ActionBar.TabListener {
	final MainTabActivity2 activity;

	SmartBarTabListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		int index = tab.getPosition();
		activity.selectSmartTab(index);
		// The bottom tabs hold the recording tab at 2, so later smart bar tabs map one further.
		activity.setCurrentTab(index >= 2 ? index + 1 : index);
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
