package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;
import android.view.View;

/**
 * "取消" in the unfollow confirmation: the uploader stays followed.
 */
class CancelUnfollowClickListener implements DialogInterface.OnClickListener {
	final PlayerFragment fragment;
	final View followBtn;

	CancelUnfollowClickListener(PlayerFragment fragment, View followBtn) {
		this.fragment = fragment;
		this.followBtn = followBtn;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
