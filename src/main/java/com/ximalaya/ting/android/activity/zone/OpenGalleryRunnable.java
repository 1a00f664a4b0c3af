package com.ximalaya.ting.android.activity.zone;

/**
 * Opens the camera/photos popup over a dimmed background, once the keyboard has gone.
 */
class OpenGalleryRunnable implements Runnable {
    final PostCreateActivity activity;

    OpenGalleryRunnable(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        if (activity.mDimBgDialog == null) {
            activity.createPopupDialog();
        }
        activity.mDimBgDialog.show();
    }
}
