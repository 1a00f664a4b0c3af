/*
 * Run after a delay to hide the emotion panel and the extra layout, doing nothing if the fragment
 * can no longer go on.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

class DelayedHideEmotionTask implements Runnable {
    final PostClickListener clickHandler;

    DelayedHideEmotionTask(PostClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    public void run() {
        if (clickHandler.fragment.canGoon()) {
            clickHandler.fragment.mEmotionSelector.hideEmotionPanel();
            clickHandler.fragment.mExtraLayout.setVisibility(View.GONE);
        }
    }
}
