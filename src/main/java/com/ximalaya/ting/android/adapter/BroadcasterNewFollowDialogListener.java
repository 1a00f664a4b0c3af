/*
 * Dialog button handler that asks FindingsBroadcasterNewAdapter to send the follow request for the
 * broadcaster item model and toggle view it was built with.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemListModel;

class BroadcasterNewFollowDialogListener implements DialogInterface.OnClickListener {
    final FindingsBroadcasterNewAdapter adapter;
    final FindingsBroadcasterItemListModel model;
    final View view;

    BroadcasterNewFollowDialogListener(FindingsBroadcasterNewAdapter adapter, FindingsBroadcasterItemListModel model,
            View view) {
        this.adapter = adapter;
        this.model = model;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so every button wired to this listener sends the same request for the
        // same model.
        adapter.setGroupRequest(model, view);
    }
}
