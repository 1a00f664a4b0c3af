/*
 * When the content field gains focus, enables the emotion and picture buttons, hides the extra
 * views and shows the overlay; losing focus changes nothing.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

import com.ximalaya.ting.android.R;

class PostFocusChangeListener implements View.OnFocusChangeListener {
    final PostFragment fragment;

    PostFocusChangeListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.mEmotionBtnIv.setEnabled(true);
            fragment.mPicBtnIv.setEnabled(true);
            fragment.hideExtraViews();
            fragment.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
        }
    }
}
