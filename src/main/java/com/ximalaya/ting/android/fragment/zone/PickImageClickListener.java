/*
 * Opens the multi-image picker from the photo-source popup and tells it how many of the five
 * allowed images can still be added.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.view.multiimgpicker.MultiImgPickerActivity;

/**
 * 选择图片点击监听器
 */
class PickImageClickListener implements View.OnClickListener {

	final PostFragment.PopupWindows windows;
	final PostFragment fragment;
	final Context context;
	
	PickImageClickListener(final PostFragment.PopupWindows windows, final PostFragment fragment, final Context context) {
		this.windows = windows;
		this.fragment = fragment;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		windows.dismiss();
		Intent intent = new Intent(context,
				MultiImgPickerActivity.class);
		// The add_default placeholder takes a slot in mPicPathList without being a picture, so it
		// is added back: with two photos plus the placeholder, 5 - 3 + 1 = 3.
		int canAddSize = 5
				- windows.fragment.mPicPathList.size();
		// 有显示默认图片
		if (windows.fragment.mPicPathList
				.contains("add_default")) {
			canAddSize = canAddSize + 1;
		}
		intent.putExtra("can_add_size", canAddSize);
		intent.putExtra("max_size", 5);
		// Request code 1 identifies the picker's result.
		windows.fragment.startActivityForResult(intent,
				1);
	}
	
}
