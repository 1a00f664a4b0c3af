/*
 * Positive-button handler for the clear-all dialog. It starts a ClearAllTask, which reaches the
 * fragment through this listener's owner chain.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class ClearAllConfirmListener implements DialogInterface.OnClickListener {
	final ClearAllClickListener owner;

    ClearAllConfirmListener(ClearAllClickListener clearallclicklistener) {
        super();
        owner = clearallclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        (new ClearAllTask(this)).myexec(new Void[0]);
    }

}
