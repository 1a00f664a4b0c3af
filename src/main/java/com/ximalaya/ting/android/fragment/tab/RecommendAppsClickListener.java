package com.ximalaya.ting.android.fragment.tab;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.fragment.recommendedapp.RecommendedAppFragmentGroup;

/**
 * Recommended apps tile: opens the recommended apps.
 */
class RecommendAppsClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	RecommendAppsClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("sideslip", true);
		fragment.startFragment(RecommendedAppFragmentGroup.class, bundle);
	}
}
