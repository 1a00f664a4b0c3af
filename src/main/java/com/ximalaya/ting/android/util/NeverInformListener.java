package com.ximalaya.ting.android.util;

import android.content.DialogInterface;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;

/**
 * "不再提醒" in the free-flow offer: never shows the offer again, then goes on with what was asked
 * for.
 */
class NeverInformListener implements DialogInterface.OnClickListener {
	final FreeFlowUtil freeFlowUtil;
	final SharedPreferencesUtil sp;
	final FreeFlowUtil.InformFreeFlowListener listener;

	NeverInformListener(FreeFlowUtil freeFlowUtil, SharedPreferencesUtil sp,
			FreeFlowUtil.InformFreeFlowListener listener) {
		this.freeFlowUtil = freeFlowUtil;
		this.sp = sp;
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// the key FreeFlowUtil.informFreeFlow reads (NEVER_INFORM)
		sp.saveBoolean("new_never_inform", true);
		listener.normalOperation();
	}
}
