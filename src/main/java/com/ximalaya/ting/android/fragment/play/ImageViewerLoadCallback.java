package com.ximalaya.ting.android.fragment.play;

import android.graphics.Bitmap;
import android.view.View;

import com.ximalaya.ting.android.util.ImageManager2;

/**
 * A page's image has loaded: the viewer's loading spinner goes away.
 */
class ImageViewerLoadCallback implements ImageManager2.DisplayCallback {
	final ImageViewer viewer;

	ImageViewerLoadCallback(ImageViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public void onCompleteDisplay(String imgUrl, Bitmap bitmap) {
		viewer.mProgressBar.setVisibility(View.GONE);
	}
}
