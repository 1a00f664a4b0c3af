package com.ximalaya.ting.android.fragment.play;

import android.view.View;

/**
 * Sort button of the play list panel: turns the list's order round.
 */
class SortClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	SortClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		if (fragment.mPlayListAdapter != null) {
			fragment.mPlayListAdapter.toggleSort();
		}
	}
}
