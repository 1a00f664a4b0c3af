/*
 * Click handler that only dismisses the dialog; it calls dismiss without a null check, so it
 * expects a non-null dialog.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DialogOwner owner;

    DismissDialogListener(DialogOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
