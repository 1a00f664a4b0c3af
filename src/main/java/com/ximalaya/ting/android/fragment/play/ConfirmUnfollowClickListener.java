package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;
import android.view.View;

/**
 * "确定" in the unfollow confirmation: sends the unfollow of the uploader.
 */
class ConfirmUnfollowClickListener implements DialogInterface.OnClickListener {
	final PlayerFragment fragment;
	final long uid;
	final boolean isFollowed;
	final View followBtn;

	ConfirmUnfollowClickListener(PlayerFragment fragment, long uid, boolean isFollowed, View followBtn) {
		this.fragment = fragment;
		this.uid = uid;
		this.isFollowed = isFollowed;
		this.followBtn = followBtn;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		fragment.setFollowRequest(uid, isFollowed, followBtn);
	}
}
