package com.ximalaya.ting.android.view;

import android.view.View;

/**
 * Gets another verification picture from the same address, and tells the owner.
 */
class ChangeClickListener implements View.OnClickListener {

	final MyVerificationCodeDialogFragment fragment;

	ChangeClickListener(MyVerificationCodeDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.changeVerificationCode();
		if (fragment.dialogFragmenButtonClickListener != null) {
			fragment.dialogFragmenButtonClickListener.onChangeButtonClick();
		}
	}
}
