/*
 * Forwards the send button tap and the EditText's current content to the EmotionSelector's send
 * listener, if one is set. Otherwise the tap does nothing.
 */
package com.ximalaya.ting.android.view.emotion;

import android.view.View;

/**
 * 发送按钮监听器
 */
class SendButtonClickListener implements View.OnClickListener {
	final EmotionSelector selector;
	SendButtonClickListener(EmotionSelector sor) {
		selector = sor;
	}
	
	@Override
	public void onClick(View v) {
		if(selector.mOnSendButtonClickListener != null) {
			selector.mOnSendButtonClickListener.onClick(v,selector.mEditText.getEditableText()); 
		}
	}

}
