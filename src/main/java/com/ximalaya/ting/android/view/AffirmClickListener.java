package com.ximalaya.ting.android.view;

import android.view.View;

/**
 * Hands the typed code to the dialog's listener and closes the dialog.
 */
class AffirmClickListener implements View.OnClickListener {

	final MyVerificationCodeDialogFragment fragment;

	AffirmClickListener(MyVerificationCodeDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String code = fragment.et_verificationCode.getText().toString().trim();
		fragment.dismiss();
		if (fragment.dialogFragmenButtonClickListener != null) {
			fragment.dialogFragmenButtonClickListener.onAffirmButtonClick(code);
		}
		if (fragment.verificationCodeListener != null) {
			fragment.verificationCodeListener.VCodeCallback(code);
		}
	}
}
