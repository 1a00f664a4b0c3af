package com.ximalaya.ting.android.fragment.recommendedapp;

import android.os.Bundle;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.fragment.BaseFragmentGroup;
import com.ximalaya.ting.android.fragment.web.WebFragment;

/**
 * 应用推荐: the recommended apps page of the ad host ("apps"), shown as the group's one child in
 * the in-app web page (its own title bar, no bottom bar). "sideslip" picks the group's layout.
 */
public class RecommendedAppFragmentGroup extends BaseFragmentGroup {
	private static final String TAG_APPS = "apps";

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = new Bundle();
		args.putString(WebFragment.EXTRA_URL, AppConstants.adUrl + "apps");
		args.putInt(WebFragment.WEB_VIEW_TYPE, 8);
		putFragmentInStacks(TAG_APPS, WebFragment.class, args);
		setCurrentFragmentByTag(TAG_APPS);
	}
}
