package com.ximalaya.ting.android.activity.zone;

import android.graphics.drawable.Drawable;

import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.view.emotion.EmotionSelectorPanel;

/**
 * Emotion panel edits go into the content field, and only while it has focus.
 */
class EmotionEditListener implements EmotionSelectorPanel.OnEditContentListener {
    final PostCreateActivity activity;

    EmotionEditListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void insert(String emotion, Drawable drawable) {
        if (activity.mContentEt.isFocused()) {
            EmotionUtil.getInstance().insertEmotion(activity.mContentEt, emotion, drawable);
        }
    }

    @Override
    public void remove() {
        if (activity.mContentEt.isFocused()) {
            EmotionUtil.getInstance().deleteEmotion(activity.mContentEt);
        }
    }
}
