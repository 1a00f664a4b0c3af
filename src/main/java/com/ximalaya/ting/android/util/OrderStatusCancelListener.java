package com.ximalaya.ting.android.util;

import android.content.DialogInterface;

/**
 * "取消" after a failed order-status check: gives up the free-flow handling.
 */
class OrderStatusCancelListener implements DialogInterface.OnClickListener {
	final FreeFlowUtil freeFlowUtil;

	OrderStatusCancelListener(FreeFlowUtil freeFlowUtil) {
		this.freeFlowUtil = freeFlowUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		freeFlowUtil.stopHandleFreeFlow();
	}
}
