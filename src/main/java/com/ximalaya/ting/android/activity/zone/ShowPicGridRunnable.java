package com.ximalaya.ting.android.activity.zone;

/**
 * Shows the grid of the post's pictures.
 */
class ShowPicGridRunnable implements Runnable {
    final PostCreateActivity activity;

    ShowPicGridRunnable(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showEmotionOrPic(false);
        }
    }
}
