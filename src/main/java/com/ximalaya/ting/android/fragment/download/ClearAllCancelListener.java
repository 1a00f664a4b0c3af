/*
 * Negative-button handler for the clear-all confirmation dialog shown by ClearAllClickListener; it
 * closes the dialog with dismiss and cancel, so no downloads are removed.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class ClearAllCancelListener implements DialogInterface.OnClickListener {
	final ClearAllClickListener owner;
    ClearAllCancelListener(ClearAllClickListener clearallclicklistener) {
        super();
        owner = clearallclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if(dialoginterface != null) {
            dialoginterface.dismiss();
            dialoginterface.cancel();
        }
    }

}
