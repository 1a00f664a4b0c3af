/*
 * Dialog button handler that asks HistoryManage, for the adapter's context, to delete the history
 * entry at the position captured when the dialog was built. The which argument is ignored.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;

import com.ximalaya.ting.android.modelmanage.HistoryManage;

class SoundHistoryDeleteListener implements DialogInterface.OnClickListener {
    final int position;
    final SoundInforHistoryNewAdapter adapter;

    SoundHistoryDeleteListener(SoundInforHistoryNewAdapter a, int p) {
        adapter = a;
        position = p;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HistoryManage.getInstance(adapter.mContext).deleteSound(position);
    }
}
