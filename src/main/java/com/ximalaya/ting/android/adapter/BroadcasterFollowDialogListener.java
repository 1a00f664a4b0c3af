/*
 * Dialog button handler that asks FindingsBroadcasterAdapter to send the follow request for the
 * broadcaster and toggle view it was built with.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.model.broadcast.Broadcaster;

class BroadcasterFollowDialogListener implements DialogInterface.OnClickListener {
    final FindingsBroadcasterAdapter adapter;
    final Broadcaster broadcaster;
    final View view;

    BroadcasterFollowDialogListener(FindingsBroadcasterAdapter adapter, Broadcaster broadcaster, View view) {
        this.adapter = adapter;
        this.broadcaster = broadcaster;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so every button wired to this listener sends the same request.
        adapter.setGroupRequest(broadcaster, view);
    }
}
