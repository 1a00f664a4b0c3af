/*
 * Dialog button handler for the unfinished-downloads screen that only dismisses the dialog and
 * skips a null one; unlike the delete-cancel handlers, it does not also call cancel.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class DownloadUnfinishedDismissDialogListener implements DialogInterface.OnClickListener {
    final  DownloadUnfinishedListFragment fragment;

    DownloadUnfinishedDismissDialogListener(DownloadUnfinishedListFragment downloadunfinishedlistfragment) {
        super();
        fragment = downloadunfinishedlistfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if(dialoginterface != null)
            dialoginterface.dismiss();
    }


}
