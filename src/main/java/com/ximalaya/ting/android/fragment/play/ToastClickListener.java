package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.activity.share.BaseShareDialog;

/**
 * Tap on the "share it" hint after a like: the hint goes and the share dialog for the sound opens.
 */
class ToastClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	ToastClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		view.setVisibility(View.GONE);
		if (fragment.mSoundInfo != null && fragment.getActivity() != null) {
			new BaseShareDialog(fragment.getActivity(), fragment.mSoundInfo).show();
		}
	}
}
