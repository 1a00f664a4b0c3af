package com.ximalaya.ting.android.fragment.album;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ximalaya.ting.android.util.ImageManager2;

/**
 * Once the cover is shown, a blurred copy of it becomes the header background.
 */
class CoverImageLoadListener implements ImageManager2.DisplayCallback {
	final AlbumFragment fragment;

	CoverImageLoadListener(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public void onCompleteDisplay(String imgUrl, Bitmap bitmap) {
		if (!fragment.isAdded() || bitmap == null)
			return;
		fragment.coverBg.blur(new BitmapDrawable(fragment.getResources(), bitmap), imgUrl, true);
	}
}
