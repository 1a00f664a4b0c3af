/*
 * Positive-button handler for deleting one unfinished download. It keeps the long-pressed list
 * position and starts DeleteDownloadTaskTask only while position - 1 still indexes the fragment's
 * task list.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.DialogInterface;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {
	final UnfinishedItemLongClickListener owner;
    final int position;

    DeleteConfirmClickListener(UnfinishedItemLongClickListener unfinishedItemLongClickListener, int position) {
        super();
        owner = unfinishedItemLongClickListener;
        this.position = position;
    }

    public void onClick(DialogInterface dialoginterface, int i) {
        if(position - 1 < owner.fragment.downloadTaskList.size())
            (new DeleteDownloadTaskTask(this)).myexec(new Void[0]);
    }
}
