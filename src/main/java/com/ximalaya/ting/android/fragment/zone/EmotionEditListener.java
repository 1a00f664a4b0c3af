/*
 * Routes emotion panel edits into the content field: remove deletes an emotion from it and insert
 * adds one with its tag and drawable. Both act only while the content field has focus, so panel
 * taps are ignored otherwise.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.graphics.drawable.Drawable;

import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.view.emotion.EmotionSelectorPanel;

class EmotionEditListener implements EmotionSelectorPanel.OnEditContentListener {
    final CommentListFragment fragment;

    EmotionEditListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void remove() {
        if (fragment.mContentEt.isFocused()) {
            EmotionUtil.getInstance().deleteEmotion(fragment.mContentEt);
        }
    }

    public void insert(String tag, Drawable drawable) {
        if (fragment.mContentEt.isFocused()) {
            EmotionUtil.getInstance().insertEmotion(fragment.mContentEt, tag, drawable);
        }
    }
}
