/*
 * Runs when the clear-all dialog is confirmed: it reports the Down_sound_Deleteall event, then
 * starts a fresh ClearAllTask2 with no arguments to do the deletion.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

import com.ximalaya.ting.android.util.ToolUtil;

class ClearAllConfirmListener2 implements DialogInterface.OnClickListener {
	final ClearAllClickListener2 parent;

	ClearAllConfirmListener2(ClearAllClickListener2 parent) {
		this.parent = parent;
	}

	public void onClick(DialogInterface dialog, int which) {
		ToolUtil.onEvent(parent.fragment.getActivity(), "Down_sound_Deleteall");
		new ClearAllTask2(this).myexec(new Void[0]);
	}
}
