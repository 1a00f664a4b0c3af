package com.ximalaya.ting.android.fragment.tab;

import android.support.v4.view.ViewPager;

/**
 * Keeps the auto switch in step with the page the user swiped to.
 */
class FocusImagePageChangeListener implements ViewPager.OnPageChangeListener {
	final FindingsHotFragment fragment;

	FocusImagePageChangeListener(FindingsHotFragment f) {
		fragment = f;
	}

	@Override
	public void onPageSelected(int position) {
		fragment.position = position;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
