package com.ximalaya.ting.android.util;

import com.squareup.picasso.Callback;

/**
 * Tells the caller's DisplayCallback, if any, that the image of a RemoteViews load is set, with the image.
 */
class RemoteViewsLoadCallback implements Callback {
	final ImageManager2 imageManager;
	final ImageManager2.DisplayCallback displayCallback;
	final String url;

	RemoteViewsLoadCallback(ImageManager2 imageManager, ImageManager2.DisplayCallback displayCallback, String url) {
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
