/*
 * Closes the dialog whose button it is attached to; the nickname-save listener uses it as the
 * positive button of its empty-nickname warning.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.content.DialogInterface;

class DismissDialogListener  implements DialogInterface.OnClickListener {
    final NicknameSaveClickListener clickListener;

    DismissDialogListener(NicknameSaveClickListener clickListener) {
        this.clickListener = clickListener;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
