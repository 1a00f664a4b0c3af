package com.ximalaya.ting.android.fragment.tab;

import android.support.v4.view.ViewPager;

/**
 * Remembers the focus image page the user is on, so refreshed data keeps it.
 */
class FocusPageChangeListener implements ViewPager.OnPageChangeListener {
	final FindingFragment findingFragment;
	final FindingHotFragmentNew hotFragment;

	FocusPageChangeListener(FindingFragment f) {
		findingFragment = f;
		hotFragment = null;
	}

	FocusPageChangeListener(FindingHotFragmentNew f) {
		findingFragment = null;
		hotFragment = f;
	}

	@Override
	public void onPageSelected(int position) {
		if (findingFragment != null) {
			findingFragment.mFocusIndex = position;
		} else {
			hotFragment.mFocusIndex = position;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
