package com.ximalaya.ting.android.activity.zone;

/**
 * With all pictures chosen, the picture button only shows their grid.
 */
class OpenPicGridRunnable implements Runnable {
    final PostCreateActivity activity;

    OpenPicGridRunnable(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showEmotionOrPic(false);
        }
    }
}
