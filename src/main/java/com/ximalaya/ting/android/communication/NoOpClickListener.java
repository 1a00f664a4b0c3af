/*
 * Click handler whose onClick body is empty, so a button using it does nothing beyond
 * AlertDialog's own closing of the dialog.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
    final DownLoadTools tools;

    NoOpClickListener(DownLoadTools tools) {
        this.tools = tools;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
