/*
 * Handles taps in the picture grid of the post editor. When the add_default placeholder is the
 * last item and is tapped, the keyboard is hidden and the photo-source dialog is shown; any other
 * picture opens the zoom view.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.view.multiimgpicker.ImageZoomActivity;

import java.io.Serializable;

/**
 * 图片选择点击监听器
 */
class PostImageClickListener implements AdapterView.OnItemClickListener {

	final PostFragment fragment;
	
	PostImageClickListener(final PostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (fragment.mPicPathList.contains("add_default")
				&& position == fragment.mPicPathList.size() - 1) {
			View focus = fragment.getActivity().getCurrentFocus();
			if (focus != null)
				fragment.mMethodManager.hideSoftInputFromWindow(focus
						.getApplicationWindowToken(), 0);
			// The dialog is created on first use.
			if (fragment.mDimBgDialog == null)
				fragment.createPopupDialog();
			fragment.mDimBgDialog.show();
		}
		else {
			// removePicDefault runs before mPicPathList is put in the intent; the zoom screen is
			// started with request code 2, while the picker uses 1.
			fragment.removePicDefault();
			Intent intent = new Intent(fragment.mCon, ImageZoomActivity.class);
			intent.putExtra("image_list", (Serializable) fragment.mPicPathList);
			intent.putExtra("current_img_position", position);
			fragment.startActivityForResult(intent, 2);
		}
	}
	
}
