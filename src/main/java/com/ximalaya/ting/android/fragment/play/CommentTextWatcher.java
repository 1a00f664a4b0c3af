/*
 * Keeps the comment tip label showing how many of 140 characters remain, formatting the
 * comment_tips string with that count after each edit.
 */
package com.ximalaya.ting.android.fragment.play;

import android.text.Editable;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;

class CommentTextWatcher implements EmotionSelector.OnTextChangeListener {
	final PlayerFragment fragment;

	CommentTextWatcher(PlayerFragment playerfragment) {
		fragment = playerfragment;
	}

	public void afterTextChanged(Editable editable) {
		// The count stops at zero, so 150 characters show 0 while 100 characters show 40.
		if (editable.length() > 140) {
			fragment.mCommentTips.setText(String.format(
					fragment.mResources.getString(R.string.comment_tips), Integer
							.valueOf(0)));
		} else {
			fragment.mCommentTips.setText(String.format(fragment.mResources
					.getString(R.string.comment_tips), Integer.valueOf(140 - editable
					.length())));
		}
	}

	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
