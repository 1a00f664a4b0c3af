/*
 * Camera button of the photo-source popup: it closes the popup first and then hands over to the
 * popup's takePhoto.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

/**
 * 拍照点击监听器
 */
class TakePhotoClickListener2 implements View.OnClickListener {

	final PostFragment.PopupWindows windows;
	final PostFragment fragment;
	
	TakePhotoClickListener2(final PostFragment.PopupWindows windows, final PostFragment fragment) {
		this.windows = windows;
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		windows.dismiss();
		windows.takePhoto();
	}
	
}
