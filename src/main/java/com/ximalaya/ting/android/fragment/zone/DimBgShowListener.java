package com.ximalaya.ting.android.fragment.zone;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Once the dim background shows, the picture source popup is shown over it, an eighth of the
 * screen height above the bottom.
 */
class DimBgShowListener implements DialogInterface.OnShowListener {
    final PostFragment fragment;
    final View view;

    DimBgShowListener(PostFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;
    }

    @SuppressWarnings("deprecation")
    public void onShow(DialogInterface dialog) {
        if (fragment.mPopupDialog == null || !fragment.canGoon()) {
            return;
        }
        int height = ((WindowManager) fragment.getActivity().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getHeight();
        fragment.mPopupDialog.showAtLocation(view, Gravity.BOTTOM, 0, -height / 8);
    }
}
