package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;
import android.content.Intent;

import com.ximalaya.ting.android.activity.login.LoginActivity;

/**
 * "去登陆" in the login-required dialog: opens the login screen.
 */
class GoLoginClickListener implements DialogInterface.OnClickListener {
	final AlbumFragment fragment;

	GoLoginClickListener(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (fragment.mActivity != null) {
			Intent intent = new Intent(fragment.mActivity, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			fragment.startActivity(intent);
		}
	}
}
