package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

import com.ximalaya.ting.android.fragment.search.WordAssociatedFragment;

/**
 * Search box: opens the search screen.
 */
class SearchClickListener implements View.OnClickListener {
	final FindingHotFragmentNew fragment;

	SearchClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onClick(View v) {
		fragment.setPlayPath("play_search");
		fragment.startFragment(WordAssociatedFragment.class, null);
	}
}
