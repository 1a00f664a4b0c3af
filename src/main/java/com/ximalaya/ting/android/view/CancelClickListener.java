package com.ximalaya.ting.android.view;

import android.view.View;

/**
 * Closes the verification dialog.
 */
class CancelClickListener implements View.OnClickListener {

	final MyVerificationCodeDialogFragment fragment;

	CancelClickListener(MyVerificationCodeDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dismiss();
	}
}
