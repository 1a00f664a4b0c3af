package com.ximalaya.ting.android.activity.zone;

import android.widget.PopupWindow;

/**
 * The dimmed background goes with the picture popup.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {
    final PostCreateActivity.PopupWindows windows;
    final PostCreateActivity activity;

    PopupDismissListener(PostCreateActivity.PopupWindows windows, PostCreateActivity activity) {
        this.windows = windows;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        if (activity.mDimBgDialog != null) {
            activity.mDimBgDialog.dismiss();
        }
    }
}
