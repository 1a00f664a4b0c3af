package com.ximalaya.ting.android.util;

import android.content.DialogInterface;

/**
 * "重试" after the phone number could not be fetched: fetches it again from the first attempt.
 */
class PhoneNumberRetryListener implements DialogInterface.OnClickListener {
	final FreeFlowUtil freeFlowUtil;

	PhoneNumberRetryListener(FreeFlowUtil freeFlowUtil) {
		this.freeFlowUtil = freeFlowUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		freeFlowUtil.new PhoneUserInfoTask().myexec(1);
	}
}
