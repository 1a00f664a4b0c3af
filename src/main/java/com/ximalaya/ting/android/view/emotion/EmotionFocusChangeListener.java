/*
 * Handles focus changes on an EmotionSelector's input. When the selector's focus handling is
 * enabled and the view gains focus, it makes the emotion bar visible, then passes every event on
 * to the selector's own focus listener, if one is set.
 */
package com.ximalaya.ting.android.view.emotion;

import android.view.View;

class EmotionFocusChangeListener implements View.OnFocusChangeListener {
	final EmotionSelector selector;
	EmotionFocusChangeListener(EmotionSelector sor) {
		selector = sor;
	}
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// Losing focus never hides the bar. Only gaining focus with mHandleFocusChangeEvent on
		// shows it.
		if(selector.mHandleFocusChangeEvent && hasFocus ){
			if(selector.mEmotionBar.getVisibility()!= View.VISIBLE) {
				selector.mEmotionBar.setVisibility(View.VISIBLE);
			}
		}
		// The selector's listener is called for both gaining and losing focus, whether or not the
		// bar was changed.
		if(selector.mOnFocusChangeListener != null) {
			selector.mOnFocusChangeListener.onFocusChange(view, hasFocus);
		}
	}

}
