/*
 * Handles a three-item dialog for a likeable sound. Item 0 likes or unlikes the sound, item 1
 * opens comments, and item 2 closes the dialog. Liking needs a logged-in user; without one, the
 * login screen opens instead.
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

class SoundLikeDialogListener implements DialogInterface.OnClickListener {
    final BaseListSoundsAdapter adapter;
    final Likeable likeable;
    final View view;

    SoundLikeDialogListener(BaseListSoundsAdapter baseListSoundsAdapter, Likeable sound, View view) {
        adapter = baseListSoundsAdapter;
        likeable = sound;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                if (!UserInfoMannage.hasLogined()) {
                    adapter.mContext.startActivity(new Intent(adapter.mContext, LoginActivity.class));
                    return;
                } else {
                    if (likeable != null) {
                        // The liked state from before the toggle is sent. The count shown is the
                        // likes_num view inside the captured row view.
                        adapter.toLike(likeable.getId(), likeable.isLiked(), null, (TextView)view.findViewById(R.id.likes_num));
                        // The local like state is flipped right after toLike returns, without
                        // looking at any result.
                        likeable.toggleLikeStatus();
                        return;
                    }
                }
                // This is reached only when the user is logged in and likeable is null, so nothing
                // happens.
                break;
            case 1:
                adapter.toComment(likeable.getId());
                break;
            case 2:
                dialog.dismiss();
                break;
        }
    }
}
