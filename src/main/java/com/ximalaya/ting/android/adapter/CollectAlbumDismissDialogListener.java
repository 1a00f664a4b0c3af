/*
 * Dialog button handler that only closes the dialog, for any button.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

class CollectAlbumDismissDialogListener implements DialogInterface.OnClickListener {
    final CollectAlbumListAdapter adapter;

    CollectAlbumDismissDialogListener(CollectAlbumListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A null dialog is skipped instead of being dismissed.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
