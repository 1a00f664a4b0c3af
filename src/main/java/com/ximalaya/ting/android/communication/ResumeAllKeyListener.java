/*
 * Key handler for ResumeAllIncompleteAsyncTask's progress dialog; it returns true for every key
 * event, consuming them all so the back key cannot dismiss the dialog.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class ResumeAllKeyListener implements DialogInterface.OnKeyListener {

    final ResumeAllIncompleteAsyncTask owner;

    ResumeAllKeyListener(ResumeAllIncompleteAsyncTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

}
