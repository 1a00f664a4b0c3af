/*
 * Handles the emotion toggle button of an EmotionSelector. It toggles the soft keyboard through
 * the input's window token and opens the emotion panel when the bar is not visible.
 */
package com.ximalaya.ting.android.view.emotion;

import android.view.View;

class EmotionToggleClickListener implements View.OnClickListener {
	final EmotionSelector selector;
	EmotionToggleClickListener(EmotionSelector sor) {
		selector = sor;
	}
	/**
	 * 切换软键盘，表情面板未显示时将其显示
	 */
	@Override
	public void onClick(View v) {
		// Both flags are 0, so the default show and hide behaviour of the input method applies.
		selector.mMethodManager.toggleSoftInputFromWindow(selector.mEditText.getWindowToken(),
				0, 0);
		if(selector.mEmotionBar.getVisibility()!= View.VISIBLE) {
			selector.showEmotionPanel();
		}
	}

}
