/*
 * Handles a choice in a play history item's menu by the chosen index. 0 calls delItem, 1 likes or
 * unlikes, 2 calls toComment with the item id, and 3 dismisses the dialog; other indexes do
 * nothing.
 */
package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.Likeable;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class SoundHistoryItemDialogListener implements DialogInterface.OnClickListener {
    final View view;
    final Likeable likeable;
    final SoundInforHistoryNewAdapter adapter;
    SoundHistoryItemDialogListener(SoundInforHistoryNewAdapter p, Likeable l, View v) {
        adapter = p;
        likeable = l;
        view = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // The position is looked up in mData at click time, so it matches the current
                // list; indexOf gives -1 if the item is gone.
                adapter.delItem(adapter.mData.indexOf(likeable));
                break;
            case 1:
                // A user who is not logged in is sent to LoginActivity and the like status is not
                // changed.
                if(!UserInfoMannage.hasLogined()) {
                    adapter.mContext.startActivity(new Intent(adapter.mContext, LoginActivity.class));
                }
                else {
                    if (likeable != null) {
                        // toLike receives the status from before the toggle. The local flag flips
                        // right after the call, without waiting for a reply.
                        adapter.toLike(likeable.getId(), likeable.isLiked(),
                                null, (TextView) view.findViewById(R.id.likes_num));
                        likeable.toggleLikeStatus();
                    }
                }
                break;
            case 2:
                adapter.toComment(likeable.getId());
                break;
            case 3:
                dialog.dismiss();
                break;
        }
    }
}
