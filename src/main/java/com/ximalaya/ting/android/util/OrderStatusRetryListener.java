package com.ximalaya.ting.android.util;

import android.content.DialogInterface;

/**
 * "重试" after a failed order-status check: checks the order status again.
 */
class OrderStatusRetryListener implements DialogInterface.OnClickListener {
	final FreeFlowUtil freeFlowUtil;
	final String phoneNumber;

	OrderStatusRetryListener(FreeFlowUtil freeFlowUtil, String phoneNumber) {
		this.freeFlowUtil = freeFlowUtil;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		freeFlowUtil.verifyUserOrderStatus(phoneNumber);
	}
}
