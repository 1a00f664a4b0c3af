/*
 * Dialog button handler that cancels the dialog and starts a new LikeSyncTask on the adapter for
 * the captured sound. The task gets false as its second argument, plus the isPaid and isFree flags
 * and the title and count views.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.widget.TextView;

class SoundFreeDialogListener implements DialogInterface.OnClickListener {
    final BaseListSoundsAdapter adapter;
    final long itemId;
    final boolean isPaid;
    final boolean isFree;
    final TextView titleView;
    final TextView countView;

    SoundFreeDialogListener(BaseListSoundsAdapter adapter, long soundId, boolean isPaid, boolean isFree, TextView titleView, TextView countView) {
        this.adapter = adapter;
        itemId = soundId;
        this.isPaid = isPaid;
        this.isFree = isFree;
        this.titleView = titleView;
        this.countView = countView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // LikeSyncTask is an inner class of the adapter, so it is created through adapter.new, and
        // a new one is made on each click.
        adapter.new LikeSyncTask().myexec(itemId, false, isPaid, isFree, titleView, countView);
    }
}
