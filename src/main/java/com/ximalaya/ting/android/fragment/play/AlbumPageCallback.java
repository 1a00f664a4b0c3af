package com.ximalaya.ting.android.fragment.play;

import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

/**
 * Next page of the album for the play list, asked for when its last row shows: the sounds are
 * added at the end; a failed or empty page is asked for again next time.
 */
class AlbumPageCallback extends ApiCallback {
	final PlayerFragment fragment;

	AlbumPageCallback(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		if (!fragment.isAdded()) {
			return;
		}
		List<SoundInfo> sounds = SortedPlaylistCallback.parseSounds(fragment, content);
		if (sounds == null || sounds.isEmpty()) {
			fragment.mPlayListAdapter.page--;
			return;
		}
		fragment.mAlbumSounds.addAll(sounds);
		fragment.mPlayListAdapter.notifyDataSetChanged();
		fragment.updateControlButtons();
	}

	@Override
	public void onError(int code, String message) {
		if (fragment.mPlayListAdapter != null) {
			fragment.mPlayListAdapter.page--;
		}
	}

	@Override
	public void onFinish() {
		if (fragment.mPlayListAdapter != null) {
			fragment.mPlayListAdapter.loadingMore = false;
		}
	}
}
