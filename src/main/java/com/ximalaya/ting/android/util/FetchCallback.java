package com.ximalaya.ting.android.util;

import android.graphics.Bitmap;

import com.squareup.picasso.Callback;

/**
 * Tells the caller's DisplayCallback, if any, that a download finished, with the image from
 * memory or else from the permanent cache it was saved to.
 */
class FetchCallback implements Callback {
	final ImageManager2 imageManager;
	final ImageManager2.DisplayCallback displayCallback;
	final String url;

	FetchCallback(ImageManager2 imageManager, ImageManager2.DisplayCallback displayCallback, String url) {
		this.imageManager = imageManager;
		this.displayCallback = displayCallback;
		this.url = url;
	}

	@Override
	public void onSuccess() {
		if (displayCallback != null) {
			Bitmap bitmap = imageManager.getFromMemCache(url);
			if (bitmap == null) {
				bitmap = imageManager.loadBitmapFromDownLoadCache(url);
			}
			displayCallback.onCompleteDisplay(url, bitmap);
		}
	}

	@Override
	public void onError() {
	}
}
