/*
 * Dialog button handler that dismisses the dialog when one is given and does nothing else; it
 * matches DownloadUnfinishedDismissDialogListener line for line.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class DownloadUnfinishedDismissListener implements DialogInterface.OnClickListener {
    final  DownloadUnfinishedListFragment fragment;

    DownloadUnfinishedDismissListener(DownloadUnfinishedListFragment downloadunfinishedlistfragment) {
        super();
        fragment = downloadunfinishedlistfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if(dialoginterface != null)
            dialoginterface.dismiss();
    }


}
