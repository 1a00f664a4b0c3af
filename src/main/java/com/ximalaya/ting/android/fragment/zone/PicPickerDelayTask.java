package com.ximalaya.ting.android.fragment.zone;

/**
 * Runs once the keyboard has gone: shows the picture grid.
 */
class PicPickerDelayTask implements Runnable {
    final PostFragment fragment;

    PicPickerDelayTask(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.canGoon()) {
            fragment.showEmotionOrPic(false);
        }
    }
}
