package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

import com.ximalaya.ting.android.fragment.findings.FindingHotStationCategoryFragment;

/**
 * "去关注感兴趣的人" on the empty view: opens the recommended stations to follow.
 */
class FollowButtonClickListener implements View.OnClickListener {
	final NewThingFragment fragment;

	FollowButtonClickListener(NewThingFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.startFragment(FindingHotStationCategoryFragment.class, null);
	}
}
