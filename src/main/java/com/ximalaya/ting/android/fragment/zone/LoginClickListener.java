/*
 * Sends a user who is not logged in to LoginActivity when the bound view is tapped. Taps that
 * OneClickHelper rejects, and taps by users already logged in, do nothing.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.OneClickHelper;

class LoginClickListener implements View.OnClickListener{
	final ZoneEntryFragment fragment;

	LoginClickListener(ZoneEntryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (!OneClickHelper.getInstance().onClick(v)) {
            return;
        }
		if (!UserInfoMannage.hasLogined()) {
			Intent intent = new Intent(fragment.mCon, LoginActivity.class);
			fragment.startActivity(intent);
		}
		
	}

}
