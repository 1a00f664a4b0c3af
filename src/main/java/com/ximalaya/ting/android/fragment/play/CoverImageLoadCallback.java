package com.ximalaya.ting.android.fragment.play;

import android.graphics.Bitmap;

import com.ximalaya.ting.android.util.ImageManager2;

/**
 * The cover has loaded: the player's background becomes a blurred copy of it.
 */
class CoverImageLoadCallback implements ImageManager2.DisplayCallback {
	final PlayerFragment fragment;

	CoverImageLoadCallback(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCompleteDisplay(String imgUrl, Bitmap bitmap) {
		if (fragment.isAdded() && fragment.mSoundCover != null) {
			fragment.setBlurBackground(imgUrl, fragment.mSoundCover.getDrawable());
		}
	}
}
