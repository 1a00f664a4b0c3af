package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

/**
 * Redraws the owner's sound list when playback starts, pauses or ends, so the playing row shows
 * its state.
 */
class PlayerStatusListener extends OnPlayerStatusUpdateListenerProxy {
	final MyLikedSoundsFragment likedFragment;
	final OtherSpaceFragment spaceFragment;

	PlayerStatusListener(MyLikedSoundsFragment fragment) {
		likedFragment = fragment;
		spaceFragment = null;
	}

	PlayerStatusListener(OtherSpaceFragment fragment) {
		likedFragment = null;
		spaceFragment = fragment;
	}

	@Override
	public void onPlayStateChange() {
		if (likedFragment != null && likedFragment.mSoundsHotAdapter != null) {
			likedFragment.mSoundsHotAdapter.notifyDataSetChanged();
		}
		if (spaceFragment != null && spaceFragment.otherSpaceAdapter != null) {
			spaceFragment.otherSpaceAdapter.notifyDataSetChanged();
		}
	}
}
