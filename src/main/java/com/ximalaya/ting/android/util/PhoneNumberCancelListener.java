package com.ximalaya.ting.android.util;

import android.content.DialogInterface;

/**
 * "取消" after the phone number could not be fetched: gives up the free-flow handling.
 */
class PhoneNumberCancelListener implements DialogInterface.OnClickListener {
	final FreeFlowUtil freeFlowUtil;

	PhoneNumberCancelListener(FreeFlowUtil freeFlowUtil) {
		this.freeFlowUtil = freeFlowUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		freeFlowUtil.stopHandleFreeFlow();
	}
}
