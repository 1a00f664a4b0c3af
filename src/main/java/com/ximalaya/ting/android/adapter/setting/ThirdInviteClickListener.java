package com.ximalaya.ting.android.adapter.setting;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;

/**
 * Invite button of a friend on a bound account: shares an invitation that names the friend.
 */
class ThirdInviteClickListener implements View.OnClickListener {
	final NoRegisterThirdAdapter adapter;
	final ThirdPartyUserInfo info;

	ThirdInviteClickListener(NoRegisterThirdAdapter adapter, ThirdPartyUserInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		String name = info.thirdpartyNickname != null ? info.thirdpartyNickname : info.nickname;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, "@" + name + " 一起来听有声电台吧");
		adapter.act.startActivity(Intent.createChooser(intent, "邀请好友"));
	}
}
