package com.ximalaya.ting.android.activity.comments;

import android.content.Intent;
import android.view.View;

/**
 * Opens the contact list to pick a user to mention; the pick comes back with request code 175.
 */
class ShowCarePersonsListener implements View.OnClickListener {
    final Send_CommentAct activity;

    ShowCarePersonsListener(Send_CommentAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, CarePersonListAct.class);
        intent.putExtra("title", "联系人");
        activity.startActivityForResult(intent, 175);
    }
}
