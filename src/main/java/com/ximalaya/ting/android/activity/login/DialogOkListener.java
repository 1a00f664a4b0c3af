package com.ximalaya.ting.android.activity.login;

import android.content.DialogInterface;

/**
 * "确定" of the registration step's notice dialog: only closes it.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
    final NewRegisterFirstActivity activity;

    DialogOkListener(NewRegisterFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
