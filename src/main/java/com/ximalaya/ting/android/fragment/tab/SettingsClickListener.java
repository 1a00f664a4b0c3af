package com.ximalaya.ting.android.fragment.tab;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.setting.SettingActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * Settings button of the search bar: the settings screen, or the login screen when logged out.
 */
class SettingsClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	SettingsClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(),
				UserInfoMannage.hasLogined() ? SettingActivity.class : LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		fragment.startActivity(intent);
	}
}
