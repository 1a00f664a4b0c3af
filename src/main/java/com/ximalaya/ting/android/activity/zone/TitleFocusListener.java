package com.ximalaya.ting.android.activity.zone;

import android.view.View;

/**
 * While the title has focus, emotions and pictures are switched off.
 */
class TitleFocusListener implements View.OnFocusChangeListener {
    final PostCreateActivity activity;

    TitleFocusListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.disableWhenEditTitle();
        }
    }
}
