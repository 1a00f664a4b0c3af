package com.ximalaya.ting.android.activity;

import android.os.Bundle;

import com.ximalaya.ting.android.fragment.RankingListFragment;

/**
 * Shows the ranking list of a category on its own screen; the intent extras ("category", "from")
 * become the list's arguments.
 */
public class RankingActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			RankingListFragment fragment = new RankingListFragment();
			fragment.setArguments(getIntent().getExtras());
			addFragmentToLayout(android.R.id.content, fragment);
		}
	}
}
