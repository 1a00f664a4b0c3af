package com.ximalaya.ting.android.fragment.activities;

import android.os.Bundle;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.fragment.web.WebFragment;

/**
 * 热门活动: the activities' own web page (the list under "activity-web/activity", each activity at
 * ".../{id}"), shown in the in-app web page.
 */
public class ActivityListFragment extends WebFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null && !args.containsKey(EXTRA_URL)) {
			args.putString(EXTRA_URL, AppConstants.activityUrl + "activity-web/activity");
		}
		super.onCreate(savedInstanceState);
	}
}
