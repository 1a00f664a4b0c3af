package com.ximalaya.ting.android.activity.comments;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.AuthorizeActivity;

/**
 * Toggles sharing to Sina; an unbound account starts the authorisation (lgflag 12, request 1114).
 */
class SinaShareListener implements View.OnClickListener {
    final Send_CommentAct activity;

    SinaShareListener(Send_CommentAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isShareSina) {
            activity.doShareSina(false);
        } else if (activity.isBindSina == 1) {
            activity.doShareSina(true);
        } else {
            activity.lastBindWeibo = 12;
            Intent intent = new Intent(activity, AuthorizeActivity.class);
            intent.putExtra("lgflag", activity.lastBindWeibo);
            activity.startActivityForResult(intent, 1114);
        }
    }
}
