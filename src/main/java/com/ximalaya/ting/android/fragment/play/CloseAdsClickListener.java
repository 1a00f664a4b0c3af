package com.ximalaya.ting.android.fragment.play;

import android.view.View;

/**
 * Close mark of the banner: no more banner ads in the player while the app runs.
 */
class CloseAdsClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	CloseAdsClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		PlayerFragment.mIsShowAds = false;
		fragment.removeAdsHeader();
		fragment.adLayout.setVisibility(View.GONE);
	}
}
