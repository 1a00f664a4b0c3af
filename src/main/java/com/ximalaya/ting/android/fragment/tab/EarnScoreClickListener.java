package com.ximalaya.ting.android.fragment.tab;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.fragment.userspace.MyScoreFragment;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * Earn points tile: opens my points, or the login screen when logged out.
 */
class EarnScoreClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	EarnScoreClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		if (!UserInfoMannage.hasLogined()) {
			if (fragment.getActivity() != null) {
				Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				fragment.startActivity(intent);
			}
			return;
		}
		fragment.startFragment(MyScoreFragment.class, null);
	}
}
