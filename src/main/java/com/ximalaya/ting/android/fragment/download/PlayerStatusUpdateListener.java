package com.ximalaya.ting.android.fragment.download;

import com.ximalaya.ting.android.service.play.OnPlayerStatusUpdateListenerProxy;

/**
 * Redraws the downloaded-sounds rows when playback starts, pauses or ends, so the playing row
 * shows the right play/pause mark.
 */
class PlayerStatusUpdateListener extends OnPlayerStatusUpdateListenerProxy {
	final DownloadSoundsListFragment fragment;

	PlayerStatusUpdateListener(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPlayStateChange() {
		if (fragment.isAdded() && fragment.soundsDownloadAdapter != null) {
			fragment.soundsDownloadAdapter.notifyDataSetChanged();
		}
	}
}
