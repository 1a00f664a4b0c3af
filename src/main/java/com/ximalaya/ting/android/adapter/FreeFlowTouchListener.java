package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.comments.CarePersonListAct;

/**
 * Write button on top of the private messages: opens the followed-user list to pick who to write to.
 */
class FreeFlowTouchListener implements View.OnClickListener {
	final PrivateMsgAdapter adapter;

	FreeFlowTouchListener(PrivateMsgAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.fragment == null) {
			return;
		}
		Intent intent = new Intent(adapter.fragment.getActivity(), CarePersonListAct.class);
		intent.putExtra("title", "写私信");
		intent.putExtra("meHeadUrl", adapter.fragment.loginInfoModel == null ? "" : adapter.fragment.loginInfoModel.smallLogo);
		adapter.fragment.startActivity(intent);
	}
}
