package com.ximalaya.ting.android.fragment.play;

/**
 * A moment after the player shows again, a long title starts scrolling (it stops on pause).
 */
class ResumeTitleRunnable implements Runnable {
	final PlayerFragment fragment;

	ResumeTitleRunnable(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.isResumed() && fragment.mSoundTitle != null) {
			fragment.mSoundTitle.setSelected(true);
		}
	}
}
