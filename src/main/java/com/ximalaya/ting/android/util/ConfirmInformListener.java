package com.ximalaya.ting.android.util;

import android.content.DialogInterface;

/**
 * "取消" in the free-flow offer: goes on with what was asked for.
 */
class ConfirmInformListener implements DialogInterface.OnClickListener {
	final FreeFlowUtil freeFlowUtil;
	final FreeFlowUtil.InformFreeFlowListener listener;

	ConfirmInformListener(FreeFlowUtil freeFlowUtil, FreeFlowUtil.InformFreeFlowListener listener) {
		this.freeFlowUtil = freeFlowUtil;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		listener.normalOperation();
	}
}
