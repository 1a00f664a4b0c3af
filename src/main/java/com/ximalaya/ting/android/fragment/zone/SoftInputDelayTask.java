package com.ximalaya.ting.android.fragment.zone;

/**
 * Runs once the keyboard has gone: shows the emotion panel in its place.
 */
class SoftInputDelayTask implements Runnable {
    final PostFragment fragment;

    SoftInputDelayTask(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.canGoon()) {
            fragment.showEmotionOrPic(true);
            fragment.mEmotionSelector.showEmotionGrid();
        }
    }
}
