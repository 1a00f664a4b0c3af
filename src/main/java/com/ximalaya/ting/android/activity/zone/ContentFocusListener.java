package com.ximalaya.ting.android.activity.zone;

import android.view.View;

/**
 * The content field gaining focus turns emotions and pictures on again.
 */
class ContentFocusListener implements View.OnFocusChangeListener {
    final PostCreateActivity activity;

    ContentFocusListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.mEmotionBtnIv.setEnabled(true);
            activity.mPicBtnIv.setEnabled(true);
        }
    }
}
