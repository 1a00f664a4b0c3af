package com.ximalaya.ting.android.fragment.play;

import android.view.View;

/**
 * Hides the "share it" hint shown after a like, some seconds after it appeared.
 */
class ShareToastRunnable implements Runnable {
	final PlayerFragment fragment;

	ShareToastRunnable(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.mShowShareToastTv != null) {
			fragment.mShowShareToastTv.setVisibility(View.GONE);
		}
	}
}
