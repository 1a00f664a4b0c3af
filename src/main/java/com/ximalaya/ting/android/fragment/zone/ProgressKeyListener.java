package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * The back key cancels the progress dialog; other keys go on as usual.
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final PostFragment fragment;

    ProgressKeyListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.cancel();
            return true;
        }
        return false;
    }
}
