package com.ximalaya.ting.android.activity.zone;

import android.view.View;

/**
 * "拍照" in the picture popup: closes it and opens the camera.
 */
class PopupCameraListener implements View.OnClickListener {
    final PostCreateActivity.PopupWindows windows;
    final PostCreateActivity activity;

    PopupCameraListener(PostCreateActivity.PopupWindows windows, PostCreateActivity activity) {
        this.windows = windows;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        windows.dismiss();
        windows.takePhoto();
    }
}
