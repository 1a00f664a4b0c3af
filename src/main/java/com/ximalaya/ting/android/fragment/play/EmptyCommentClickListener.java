package com.ximalaya.ting.android.fragment.play;

import android.view.View;

/**
 * "去评论" in the no-comment view: does what the comment button does (opens the comment box).
 */
class EmptyCommentClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	EmptyCommentClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		if (fragment.mCommentBtn != null) {
			fragment.mCommentBtn.performClick();
		}
	}
}
