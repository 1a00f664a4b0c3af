package com.ximalaya.ting.android.util;

import android.content.DialogInterface;

/**
 * "去看看" in the free-flow offer: opens the order page.
 */
class GoToOrderPageListener implements DialogInterface.OnClickListener {
	final FreeFlowUtil freeFlowUtil;

	GoToOrderPageListener(FreeFlowUtil freeFlowUtil) {
		this.freeFlowUtil = freeFlowUtil;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		freeFlowUtil.gotoOrderPage();
	}
}
