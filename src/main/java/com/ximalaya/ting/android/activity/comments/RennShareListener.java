package com.ximalaya.ting.android.activity.comments;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.AuthorizeActivity;

/**
 * Toggles sharing to Renn; an unbound account starts the authorisation (lgflag 14, request 1114).
 */
class RennShareListener implements View.OnClickListener {
    final Send_CommentAct activity;

    RennShareListener(Send_CommentAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isShareRenn) {
            activity.doShareRenn(false);
        } else if (activity.isBindRenn == 1) {
            activity.doShareRenn(true);
        } else {
            activity.lastBindWeibo = 14;
            Intent intent = new Intent(activity, AuthorizeActivity.class);
            intent.putExtra("lgflag", activity.lastBindWeibo);
            activity.startActivityForResult(intent, 1114);
        }
    }
}
