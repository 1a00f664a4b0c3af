/*
 * Cancel button of the picture popup; it only dismisses the popup window and does not use the
 * stored fragment.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

class PopupCancelClickListener implements View.OnClickListener {
    final CommentListFragment.PopupWindows windows;
    final CommentListFragment fragment;

    PopupCancelClickListener(CommentListFragment.PopupWindows popupWindows, CommentListFragment fragment) {
        this.windows = popupWindows;
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.windows.dismiss();
    }
}
