/*
 * Keeps PlayShareActivity's editor state in step with its text: after each change it shows how
 * many of 140 counted characters remain, and enables the next button only while the text is
 * non-empty.
 */
package com.ximalaya.ting.android.activity.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.ximalaya.ting.android.util.ToolUtil;

class ShareTextWatcher implements TextWatcher {
	final PlayShareActivity activity;

	ShareTextWatcher(PlayShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// The count uses the trimmed text through ToolUtil.getShareContentLength, so the number
		// shown goes negative past the limit.
		activity.txt_canInputeHowMuchWord.setText("剩余"
                + (140 - ToolUtil.getShareContentLength(activity.et
                .getText().toString().trim())) + "字");

		// Emptiness is tested on the untrimmed text, so whitespace alone still enables the button.
		if (s.length() == 0) {
			activity.nextButton.setEnabled(false);
		} else {
			if (!activity.nextButton.isEnabled()) {
				activity.nextButton.setEnabled(true);
			}
		}

	}
}
