package com.ximalaya.ting.android.activity.comments;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.AuthorizeActivity;

/**
 * Toggles sharing to QQ; an unbound account starts the authorisation (lgflag 13, request 1114).
 */
class QQShareListener implements View.OnClickListener {
    final Send_CommentAct activity;

    QQShareListener(Send_CommentAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isShareQQ) {
            activity.doShareQQ(false);
        } else if (activity.isBindQQ == 1) {
            activity.doShareQQ(true);
        } else {
            activity.lastBindWeibo = 13;
            Intent intent = new Intent(activity, AuthorizeActivity.class);
            intent.putExtra("lgflag", activity.lastBindWeibo);
            activity.startActivityForResult(intent, 1114);
        }
    }
}
