package com.ximalaya.ting.android.fragment.album;

import com.ximalaya.ting.android.communication.DownLoadTools;

/**
 * Called once the album's tracks are queued for download: redraws the rows so they show as
 * downloading.
 */
class DownloadAlbumCallback implements DownLoadTools.OnFinishCommitTask {
	final AlbumFragment fragment;

	DownloadAlbumCallback(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public void onFinishCommit() {
		if (fragment.isAdded() && fragment.mSoundsAdapter != null) {
			fragment.mSoundsAdapter.notifyDataSetChanged();
		}
	}
}
