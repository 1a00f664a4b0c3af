package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

import com.ximalaya.ting.android.fragment.findings.FindingsShowMeFragment;

/**
 * "Apply for a personal station" banner: opens the page that tells how to appear here.
 */
class ApplyStationClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	ApplyStationClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.startFragment(FindingsShowMeFragment.class, null);
	}
}
