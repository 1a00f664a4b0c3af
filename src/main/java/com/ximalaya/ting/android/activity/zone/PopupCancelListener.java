package com.ximalaya.ting.android.activity.zone;

import android.view.View;

/**
 * "取消" in the picture popup only closes it; its dismiss listener clears the background.
 */
class PopupCancelListener implements View.OnClickListener {
    final PostCreateActivity.PopupWindows windows;
    final PostCreateActivity activity;

    PopupCancelListener(PostCreateActivity.PopupWindows windows, PostCreateActivity activity) {
        this.windows = windows;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        windows.dismiss();
    }
}
