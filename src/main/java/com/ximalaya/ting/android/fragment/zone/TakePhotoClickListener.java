/*
 * Take-photo button of the picture popup: dismisses the popup, then asks it to take a photo; the
 * stored fragment is not used.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

class TakePhotoClickListener implements View.OnClickListener {
    final CommentListFragment.PopupWindows windows;
    final CommentListFragment fragment;

    TakePhotoClickListener(CommentListFragment.PopupWindows popupWindows, CommentListFragment fragment) {
        this.windows = popupWindows;
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.windows.dismiss();
        this.windows.takePhoto();
    }
}
