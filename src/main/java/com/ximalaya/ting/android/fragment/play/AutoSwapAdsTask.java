package com.ximalaya.ting.android.fragment.play;

/**
 * Every few seconds the banner moves on to the next ad, for as long as the turns are not stopped.
 */
class AutoSwapAdsTask implements Runnable {
	final PlayerFragment fragment;

	AutoSwapAdsTask(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The queued callback has run, so a new one may be queued.
		fragment.handlerCount = 0;
		if (fragment.mIsStopSwapAd || !fragment.isAdded()) {
			return;
		}
		if (fragment.mCommTopAdList != null && fragment.mCommTopAdList.size() > 1) {
			fragment.showAdImage();
		}
		fragment.startAutoSwapAds();
	}
}
