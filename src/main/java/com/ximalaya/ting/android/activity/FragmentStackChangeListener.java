package com.ximalaya.ting.android.activity;

import android.view.View;

import com.ximalaya.ting.android.fragment.ManageFragment;

/**
 * Hides the tabs while screens are stacked over them, so only the top screen is seen and touched.
 */
class FragmentStackChangeListener implements ManageFragment.OnFragmentStackChangeListener {
	final MainTabActivity2 activity;

	FragmentStackChangeListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onFragmentStackChanged(int fragmentCount) {
		if (activity.mTabHost != null) {
			activity.mTabHost.setVisibility(fragmentCount > 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}
}
