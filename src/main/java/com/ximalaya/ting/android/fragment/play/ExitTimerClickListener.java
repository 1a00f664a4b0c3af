package com.ximalaya.ting.android.fragment.play;

import android.view.View;

/**
 * Timer button on the cover: offers the sleep timer and the wake-up alarm.
 */
class ExitTimerClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	ExitTimerClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		fragment.showOperationChooser();
	}
}
