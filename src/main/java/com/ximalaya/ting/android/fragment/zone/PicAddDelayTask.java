package com.ximalaya.ting.android.fragment.zone;

/**
 * Runs once the keyboard has gone: opens the picture source popup over a dim background.
 */
class PicAddDelayTask implements Runnable {
    final PostFragment fragment;

    PicAddDelayTask(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.canGoon()) {
            fragment.createPopupDialog();
            fragment.mDimBgDialog.show();
        }
    }
}
