package com.ximalaya.ting.android.activity.zone;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;

/**
 * Once the dimmed background shows, the picture popup (camera, photos, cancel) opens at the
 * bottom over it.
 */
class DimBgShowListener implements DialogInterface.OnShowListener {
    final PostCreateActivity activity;
    final View anchorView;

    DimBgShowListener(PostCreateActivity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (activity.mPopupDialog == null) {
            activity.mPopupDialog = activity.new PopupWindows(activity, activity.mPicGridView);
        }
        activity.mPopupDialog.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }
}
