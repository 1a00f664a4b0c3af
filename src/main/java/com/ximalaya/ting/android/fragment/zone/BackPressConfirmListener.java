package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

/**
 * Leaving with unsent text: the text is dropped (no draft kept) and the post screen closes.
 */
class BackPressConfirmListener implements DialogInterface.OnClickListener {
    final PostFragment fragment;

    BackPressConfirmListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.resetData();
        fragment.mContentEt.setText(null);
        fragment.finishFragment();
    }
}
