package com.ximalaya.ting.android.activity.homepage;

import android.text.Editable;
import android.text.TextUtils;

import com.ximalaya.ting.android.view.emotion.EmotionSelector;

/**
 * Enables the send button only while the input holds text.
 */
class EmotionTextChangeListener implements EmotionSelector.OnTextChangeListener {
    final TalkViewAct activity;

    EmotionTextChangeListener(TalkViewAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.mEmotionSelector.enableSendBtn(!TextUtils.isEmpty(s));
    }
}
