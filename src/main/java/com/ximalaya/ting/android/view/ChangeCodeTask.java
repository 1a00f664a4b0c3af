package com.ximalaya.ting.android.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * Downloads the verification picture from the dialog's checkCodeUrl and shows it.
 */
class ChangeCodeTask extends MyAsyncTask<Void, Void, Bitmap> {

	final MyVerificationCodeDialogFragment fragment;

	ChangeCodeTask(MyVerificationCodeDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		Context context = fragment.getActivity();
		if (context == null || fragment.checkCodeUrl == null) {
			return null;
		}
		return ImageManager2.from(context.getApplicationContext()).getBitmapFromUrl(fragment.checkCodeUrl);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (bitmap != null && fragment.isAdded() && fragment.img_verificationCode != null) {
			fragment.img_verificationCode.setImageBitmap(bitmap);
		}
	}
}
