/*
 * Consumes every key event on ResumeAllIncompleteTask's progress dialog by returning true, so the
 * back key cannot close the dialog before resuming finishes.
 */
package com.ximalaya.ting.android.communication;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ResumeProgressKeyListener implements DialogInterface.OnKeyListener {
    final ResumeAllIncompleteTask owner;

    ResumeProgressKeyListener(ResumeAllIncompleteTask owner) {
        this.owner = owner;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
    }

}
