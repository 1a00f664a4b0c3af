package com.ximalaya.ting.android.fragment.play;

import com.ximalaya.ting.android.view.MultiDirectionSlidingDrawer;

/**
 * Play list panel of the player: as it opens the rows are redrawn and the playing sound is
 * brought into view.
 */
class DrawerCallback implements MultiDirectionSlidingDrawer.Callback {
	final PlayerFragment fragment;

	DrawerCallback(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStartPullDown() {
		if (fragment.mPlayListAdapter != null && fragment.mPlaylistView != null) {
			fragment.mPlayListAdapter.notifyDataSetChanged();
			fragment.mPlaylistView.setSelection(fragment.getPlayingIndex());
		}
	}

	@Override
	public void onCompletePullDown() {
	}

	@Override
	public void onCompletePullBack() {
	}
}
