/*
 * Watches the input text for an EmotionSelector. It enables or disables the send button against
 * the selector's mMaxChars, then forwards all three TextWatcher callbacks to the selector's
 * optional text-change listener.
 */
package com.ximalaya.ting.android.view.emotion;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框文本监听，超出字数限制时禁用发送按钮
 */
class EmotionTextWatcher implements TextWatcher {
	final EmotionSelector selector;
	EmotionTextWatcher(EmotionSelector sor) {
		selector =sor;
	}
	/**
	 * 判断是否超出输入限制
	 * 
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Length is counted in chars, so an emotion's full name counts toward the limit. With a
		// limit of 100, 100 chars keep the button enabled and 101 disable it.
		if(s!=null && s.length() > selector.mMaxChars) {
			selector.mSendBtn.setEnabled(false);
		}else{
			selector.mSendBtn.setEnabled(true);
		}
		// The external listener is called after the button state is updated, so it sees the new
		// enabled state.
		if(selector.mOnTextChangeListener != null) {
			selector.mOnTextChangeListener.afterTextChanged(s);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		if(selector.mOnTextChangeListener != null) {
			selector.mOnTextChangeListener.beforeTextChanged(s,start, count, after);
		}

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(selector.mOnTextChangeListener != null) {
			selector.mOnTextChangeListener.onTextChanged(s, start, before, count);
		}
	}

}
