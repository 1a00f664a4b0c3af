/*
 * Key listener for an EmotionSelector's input. The key code and action checks change nothing,
 * because onKey returns false for every key.
 */
package com.ximalaya.ting.android.view.emotion;

import android.view.KeyEvent;
import android.view.View;

/**
 * 按键监听，不消费任何按键事件
 */
class EmotionKeyListener implements View.OnKeyListener {
	final EmotionSelector selector;
	EmotionKeyListener(EmotionSelector sor) {
		selector = sor;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_ENTER || 
			keyCode != KeyEvent.KEYCODE_DEL ||
			event.getAction() != KeyEvent.ACTION_DOWN){
			}
			return false;
	}
}
