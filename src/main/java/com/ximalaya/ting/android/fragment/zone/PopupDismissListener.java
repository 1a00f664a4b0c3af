/*
 * When the picture popup closes, also dismisses the dim background dialog of the popup's fragment,
 * if one was created, so the dim layer does not stay behind.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final CommentListFragment.PopupWindows windows;
    final CommentListFragment fragment;

    PopupDismissListener(CommentListFragment.PopupWindows popupWindows, CommentListFragment fragment) {
        this.windows = popupWindows;
        this.fragment = fragment;
    }

    public void onDismiss() {
        if (windows.fragment.mDimBgDialog != null) {
            windows.fragment.mDimBgDialog.dismiss();
        }
    }
}
