package com.ximalaya.ting.android.fragment.album;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

/**
 * Redraws the tracks when the player starts, pauses or stops, so each row's play icon is current.
 */
class PlayerStatusListener extends OnPlayerStatusUpdateListenerProxy {
	final AlbumFragment fragment;

	PlayerStatusListener(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public void onPlayStateChange() {
		if (fragment.mSoundsAdapter != null) {
			fragment.mSoundsAdapter.notifyDataSetChanged();
		}
	}
}
