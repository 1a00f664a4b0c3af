/*
 * Click handler that dismisses and then cancels the clicked dialog and takes no other action; a
 * null dialog is ignored.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

final class CloseDialogListener implements DialogInterface.OnClickListener {
    final DownLoadTools tools;

    CloseDialogListener (DownLoadTools tools) {
        this.tools = tools;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            dialog.cancel();
        }
    }
}
