/*
 * Click handler that closes the owning PlayShareActivity by calling finish on it, whichever view
 * was clicked.
 */
package com.ximalaya.ting.android.activity.share;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final PlayShareActivity activity;

	BackClickListener(PlayShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
