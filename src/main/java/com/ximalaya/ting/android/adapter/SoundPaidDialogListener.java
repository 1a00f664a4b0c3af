/*
 * Dialog button handler that dismisses the dialog and starts a new LikeSyncTask on the adapter for
 * the captured sound. The task gets true as its second argument, plus the isPaid and isFree flags
 * and the title and count views.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.widget.TextView;

class SoundPaidDialogListener implements DialogInterface.OnClickListener {
    final BaseListSoundsAdapter adapter;
    final long itemId;
    final boolean isPaid;
    final boolean isFree;
    final TextView titleView;
    final TextView countView;

    SoundPaidDialogListener(BaseListSoundsAdapter adapter, long soundId, boolean isPaid, boolean isFree, TextView titleView, TextView countView) {
        this.adapter = adapter;
        itemId = soundId;
        this.isPaid = isPaid;
        this.isFree = isFree;
        this.titleView = titleView;
        this.countView = countView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // When dialog is null the task is not started, because both steps are inside this check.
        if (dialog != null) {
            dialog.dismiss();
            adapter.new LikeSyncTask().myexec(itemId, true, isPaid, isFree, titleView, countView);
        }
    }
}
