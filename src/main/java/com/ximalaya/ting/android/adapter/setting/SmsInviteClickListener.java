package com.ximalaya.ting.android.adapter.setting;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;

/**
 * Invite button of a phone contact: opens a text message to the contact with the invitation.
 */
class SmsInviteClickListener implements View.OnClickListener {
	final NoRegisterAdapter adapter;
	final ThirdPartyUserInfo info;

	SmsInviteClickListener(NoRegisterAdapter adapter, ThirdPartyUserInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + info.thirdpartyUid));
		intent.putExtra("sms_body", adapter.contentMsg);
		adapter.act.startActivity(intent);
	}
}
