package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

import com.ximalaya.ting.android.fragment.findings.FindingHotStationCategoryFragment;
import com.ximalaya.ting.android.util.ToolUtil;

/**
 * Personal station tile: opens the hottest anchors.
 */
class PersonalStationClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	PersonalStationClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		ToolUtil.onEvent(fragment.getActivity(), "Found_PopularAccount");
		fragment.setPlayPath("play_personal_radio");
		fragment.startFragment(FindingHotStationCategoryFragment.class, null);
	}
}
