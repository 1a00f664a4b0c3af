package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

/**
 * A tap on the dim background closes the picture source popup and the background.
 */
class DimBgClickListener implements View.OnClickListener {
    final PostFragment fragment;

    DimBgClickListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        if (fragment.mPopupDialog != null) {
            fragment.mPopupDialog.dismiss();
        }
        if (fragment.mDimBgDialog != null) {
            fragment.mDimBgDialog.dismiss();
        }
    }
}
