package com.ximalaya.ting.android.fragment.album;

import android.os.AsyncTask;

import com.ximalaya.ting.android.view.bounceview.BounceViewHelper;

/**
 * A pull past the end of the track list loads the next page, when there is one and none is
 * loading.
 */
class PullFinishListener implements BounceViewHelper.PullFinishListener {
	final AlbumFragment fragment;

	PullFinishListener(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public void pullUp() {
		if (!fragment.isAdded() || fragment.soundData == null || fragment.soundData.ended)
			return;
		if (fragment.mDataLoadTask == null || fragment.mDataLoadTask.getStatus() != AsyncTask.Status.RUNNING) {
			fragment.loadMoreData();
		}
	}

	@Override
	public void pullDown() {
	}
}
