/*
 * Negative-button handler for the delete-confirmation dialog that UnfinishedItemLongClickListener
 * shows; it closes the dialog with dismiss and then cancel, and nothing is deleted.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final UnfinishedItemLongClickListener owner;

    CancelDialogClickListener(UnfinishedItemLongClickListener unfinishedItemLongClickListener) {
        super();
        owner = unfinishedItemLongClickListener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if(dialoginterface != null) {
            dialoginterface.dismiss();
            dialoginterface.cancel();
        }
    }

}
