package com.ximalaya.ting.android.activity.zone;

/**
 * Hides the keyboard once the screen has paused.
 */
class HideInputRunnable implements Runnable {
    final PostCreateActivity activity;

    HideInputRunnable(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mMethodManager.hideSoftInputFromWindow(activity.mContentEt.getWindowToken(), 0);
        activity.mMethodManager.hideSoftInputFromWindow(activity.mTitleEt.getWindowToken(), 0);
    }
}
