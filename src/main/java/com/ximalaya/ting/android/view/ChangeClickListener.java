package com.ximalaya.ting.android.view;

import android.view.View;

import com.ximalaya.ting.android.model.verification_code.VerificationCodeModel;

/**
 * Gets another verification picture: the owner is asked for a new code when it handles that,
 * otherwise the picture is loaded again from the same address.
 */
class ChangeClickListener implements View.OnClickListener {

	final MyVerificationCodeDialogFragment fragment;

	ChangeClickListener(MyVerificationCodeDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.refreshCheckCodeUrl != null) {
			VerificationCodeModel current = new VerificationCodeModel();
			current.checkCodeUrl = fragment.checkCodeUrl;
			fragment.refreshCheckCodeUrl.onRefreshCheckCode(current);
			return;
		}
		fragment.changeVerificationCode();
		if (fragment.dialogFragmenButtonClickListener != null) {
			fragment.dialogFragmenButtonClickListener.onChangeButtonClick();
		}
	}
}
