package com.ximalaya.ting.android.activity.zone;

import android.view.View;

/**
 * A tap on the dimmed background closes the picture popup and the background.
 */
class DimBgClickListener implements View.OnClickListener {
    final PostCreateActivity activity;

    DimBgClickListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mPopupDialog != null) {
            activity.mPopupDialog.dismiss();
        }
        if (activity.mDimBgDialog != null) {
            activity.mDimBgDialog.dismiss();
        }
    }
}
