package com.ximalaya.ting.android.fragment.play;

import android.content.DialogInterface;

import com.ximalaya.ting.android.R;

/**
 * "取消" in the unlike confirmation: the sound stays liked, so the like button shows it again.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final PlayerFragment fragment;

	CancelClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (fragment.mLikeBtn != null && fragment.mSoundInfo != null && fragment.mSoundInfo.is_favorited) {
			fragment.mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_on, 0, 0);
		}
	}
}
