package com.ximalaya.ting.android.fragment.tab;

/**
 * Two seconds after the app wall was asked for: closes the progress dialog, lets the entry be
 * tapped again and refreshes the wall.
 */
class AliwallRefreshRunnable implements Runnable {
	final FindingFragment fragment;

	AliwallRefreshRunnable(FindingFragment f) {
		fragment = f;
	}

	@Override
	public void run() {
		if (fragment.pd != null && fragment.pd.isShowing()) {
			fragment.pd.dismiss();
		}
		if (fragment.aliwallLayout != null) {
			fragment.aliwallLayout.setClickable(true);
		}
		if (fragment.isAdded()) {
			fragment.refreshAlimmWall(true);
		}
	}
}
