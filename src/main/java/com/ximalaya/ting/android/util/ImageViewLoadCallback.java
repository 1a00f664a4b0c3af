package com.ximalaya.ting.android.util;

import com.squareup.picasso.Callback;

/**
 * Tells the caller's DisplayCallback, if any, that an ImageView load finished, with the loaded image.
 */
class ImageViewLoadCallback implements Callback {
	final ImageManager2 imageManager;
	final ImageManager2.DisplayCallback displayCallback;
	final String url;

	ImageViewLoadCallback(ImageManager2 imageManager, ImageManager2.DisplayCallback displayCallback, String url) {
		this.imageManager = imageManager;
		this.displayCallback = displayCallback;
		this.url = url;
	}

	@Override
	public void onSuccess() {
		if (displayCallback != null) {
			displayCallback.onCompleteDisplay(url, imageManager.getFromMemCache(url));
		}
	}

	@Override
	public void onError() {
	}
}
