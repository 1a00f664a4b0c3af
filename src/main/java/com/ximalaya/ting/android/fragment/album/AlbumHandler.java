package com.ximalaya.ting.android.fragment.album;

import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;

/**
 * The album screen's handler: resumes image loading when asked to (RECOVER_START).
 */
class AlbumHandler extends Handler {
	final AlbumFragment fragment;

	AlbumHandler(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == BaseActivityLikeFragment.RECOVER_START && fragment.isAdded()) {
			fragment.mImageLoader.recover(null);
		}
	}
}
