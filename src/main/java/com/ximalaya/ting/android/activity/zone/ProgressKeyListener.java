package com.ximalaya.ting.android.activity.zone;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back while the progress dialog shows goes to the screen (which keeps it open during an upload)
 * and is consumed, so the dialog does not close by itself.
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {
    final PostCreateActivity activity;

    ProgressKeyListener(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                activity.onBackPressed();
            }
            return true;
        }
        return false;
    }
}
