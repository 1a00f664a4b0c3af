package com.ximalaya.ting.android.activity;

import android.support.v4.app.Fragment;
import android.view.View;

import com.ximalaya.ting.android.fragment.BaseFragment;

/**
 * The feed tab: opens it, or refreshes it when it is already open.
 */
class TabClickListener implements View.OnClickListener {
	final MainTabActivity2 activity;

	TabClickListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.mTabHost.getCurrentTab() != 3) {
			activity.mTabHost.setCurrentTab(3);
			return;
		}
		Fragment fragment = activity.mStacks.get("tab_d");
		if (fragment instanceof BaseFragment && fragment.isAdded()) {
			((BaseFragment) fragment).onRefresh();
		}
	}
}
