package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

/**
 * Shows the picture grid in place of the emotion panel while the keyboard hides.
 */
class PicSoftInputHideTask implements Runnable {
    final PostFragment fragment;

    PicSoftInputHideTask(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.canGoon()) {
            fragment.mExtraLayout.setVisibility(View.VISIBLE);
            fragment.mEmotionSelector.hideEmotionPanel();
            fragment.mEmotionSelector.setVisibility(View.GONE);
            fragment.mPicGridView.setVisibility(View.VISIBLE);
        }
    }
}
