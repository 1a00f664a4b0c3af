package com.ximalaya.ting.android.activity;

import android.view.View;

/**
 * The round play button: opens the player.
 */
class PlayButtonClickListener implements View.OnClickListener {
	final MainTabActivity2 activity;

	PlayButtonClickListener(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPlayFragment();
	}
}
