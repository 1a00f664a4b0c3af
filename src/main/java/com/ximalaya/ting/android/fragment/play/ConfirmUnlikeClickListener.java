package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.sound.SoundInfo;

/**
 * "确定" in the unlike confirmation: sends the unlike of the sound (nothing is shared for it).
 */
class ConfirmUnlikeClickListener implements DialogInterface.OnClickListener {
	final PlayerFragment fragment;
	final SoundInfo soundInfo;
	final boolean actualLike;

	ConfirmUnlikeClickListener(PlayerFragment fragment, SoundInfo soundInfo, boolean actualLike) {
		this.fragment = fragment;
		this.soundInfo = soundInfo;
		this.actualLike = actualLike;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		fragment.mLikeTask = fragment.new LikeTask();
		fragment.mLikeTask.myexec(soundInfo.trackId, false, soundInfo.is_favorited, actualLike);
	}
}
