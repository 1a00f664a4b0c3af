package com.ximalaya.ting.android.fragment.play;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.util.ImageManager2;

/**
 * The first banner image has loaded: the banner shows and the ads start taking turns.
 */
class AdImageLoadCallback implements ImageManager2.DisplayCallback {
	final PlayerFragment fragment;

	AdImageLoadCallback(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleteDisplay(String imgUrl, Bitmap bitmap) {
		if (fragment.isAdded() && PlayerFragment.mIsShowAds) {
			fragment.makeAdVisible();
		}
	}
}
