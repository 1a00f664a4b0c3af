package com.ximalaya.ting.android.fragment.play;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.fragment.userspace.MyAttentionFragment;

/**
 * "More" at the end of the likers' avatars: opens the list of everyone who liked the sound.
 */
class LikeListMoreClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	LikeListMoreClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		if (fragment.mSoundInfo == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("flag", MyAttentionFragment.FLAG_LOVERS);
		bundle.putLong("trackId", fragment.mSoundInfo.trackId);
		fragment.startFragment(MyAttentionFragment.class, bundle);
	}
}
