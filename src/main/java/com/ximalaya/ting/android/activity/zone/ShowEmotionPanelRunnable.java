package com.ximalaya.ting.android.activity.zone;

/**
 * Shows the emotion panel once the keyboard has gone.
 */
class ShowEmotionPanelRunnable implements Runnable {
    final PostCreateActivity activity;

    ShowEmotionPanelRunnable(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.showEmotionOrPic(true);
            activity.mEmotionSelector.showEmotionGrid();
        }
    }
}
