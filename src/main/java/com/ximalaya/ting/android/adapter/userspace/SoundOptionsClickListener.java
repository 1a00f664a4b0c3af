/*
 * Handles the item chosen in a sound's options dialog by its index: 0 deletes, 1 likes or unlikes,
 * 2 opens comments, 3 dismisses the dialog. The like and comment paths refuse recordings that are
 * not ready and show a toast instead. Liking also needs a logged-in user.
 */
package com.ximalaya.ting.android.adapter.userspace;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.Likeable;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class SoundOptionsClickListener implements DialogInterface.OnClickListener {
    final SoundListAdapter adapter;
    final Likeable likeable;
    final View view;

    SoundOptionsClickListener(SoundListAdapter soundlistadapter, Likeable likeable1, View view1)
    {
        adapter = soundlistadapter;
        likeable = likeable1;
        view = view1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        switch (i)
        {
        case 0:
            // Option 0 requires the likeable to be a RecordingModel, or this cast throws
            // ClassCastException.
            adapter.delSound((RecordingModel)likeable);
            break;
        case 1:
            if (!UserInfoMannage.hasLogined())
            {
                // Without a login no like is sent, and the login screen is opened instead.
                adapter.mContext.startActivity(new Intent(adapter.mContext, LoginActivity.class));
                break;
            }
            if (likeable != null)
            {
                // recordings still being transcoded or reviewed can't be liked
                if (likeable instanceof RecordingModel)
                {
                    RecordingModel recordingmodel = (RecordingModel)likeable;
                    // status 0 or processState 1 or 3 blocks the action. Any other combination
                    // falls through to the like request.
                    if (recordingmodel.status == 0 || recordingmodel.processState == 1 || recordingmodel.processState == 3)
                    {
                        Toast.makeText(adapter.mContext, "\u4EB2\uFF0C\u8F6C\u7801\u672A\u5B8C\u6210\u6216\u8005\u5728\u5BA1\u6838\u4E2D\u54E6", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }
                // toLike receives the like state as it was before toggleLikeStatus flips the local
                // model.
                adapter.toLike(likeable.getId(), likeable.isLiked(), null, (TextView)view.findViewById(R.id.likes_num));
                likeable.toggleLikeStatus();
            }
            break;
        case 2:
            // Commenting uses the same readiness gate but has no login or null check, and a
            // likeable that is not a recording goes straight to toComment.
            if (likeable instanceof RecordingModel)
            {
                RecordingModel recordingmodel1 = (RecordingModel)likeable;
                if (recordingmodel1.status == 0 || recordingmodel1.processState == 1 || recordingmodel1.processState == 3)
                {
                    Toast.makeText(adapter.mContext, "\u4EB2\uFF0C\u8F6C\u7801\u672A\u5B8C\u6210\u6216\u8005\u5728\u5BA1\u6838\u4E2D\u54E6", Toast.LENGTH_SHORT).show();
                    break;
                }
            }
            adapter.toComment(likeable.getId());
            break;
        case 3:
            dialoginterface.dismiss();
            break;
        // Any other index does nothing.
        default:
            break;
        }
    }
}
