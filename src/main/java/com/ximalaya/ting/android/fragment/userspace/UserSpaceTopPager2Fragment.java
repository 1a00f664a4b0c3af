package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

/**
 * Second page at the top of a user space: the logged-in user's own description.
 */
public class UserSpaceTopPager2Fragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView introTv = new TextView(inflater.getContext());
		introTv.setGravity(Gravity.CENTER);
		introTv.setTextSize(14);
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		introTv.setText(user == null || TextUtils.isEmpty(user.personDescribe) ? getString(R.string.no_intro) : user.personDescribe);
		fragmentBaseContainerView = introTv;
		return fragmentBaseContainerView;
	}
}
