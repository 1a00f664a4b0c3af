/*
 * Connects the emotion selector panel to the post fragment's content editor by passing delete and
 * insert events to EmotionUtil on mContentEt.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.graphics.drawable.Drawable;

import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.view.emotion.EmotionSelectorPanel;

/**
 * 表情编辑监听器
 */
class EmotionEditListener2 implements EmotionSelectorPanel.OnEditContentListener {

	final PostFragment fragment;
	
	EmotionEditListener2(final PostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void remove() {
		// Both callbacks act only while mContentEt has focus, so a panel tap is ignored when
		// another field holds the cursor.
		if (fragment.mContentEt.isFocused()) {
			EmotionUtil.getInstance().deleteEmotion(fragment.mContentEt);
		}
	}

	@Override
	public void insert(String emotion, Drawable drawable) {
		if (fragment.mContentEt.isFocused()) {
			EmotionUtil.getInstance().insertEmotion(fragment.mContentEt, emotion, drawable);
		}
	}
	
}
