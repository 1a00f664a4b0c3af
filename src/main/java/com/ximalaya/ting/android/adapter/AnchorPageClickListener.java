package com.ximalaya.ting.android.adapter;

import android.view.View;

/**
 * Tap on an anchor page: the radio screen handles it as a tap on the anchor pager.
 */
class AnchorPageClickListener implements View.OnClickListener {
	final RadioAnchorPagerAdapter adapter;

	AnchorPageClickListener(RadioAnchorPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.mContext instanceof View.OnClickListener) {
			((View.OnClickListener) adapter.mContext).onClick(adapter.mPager);
		}
	}
}
