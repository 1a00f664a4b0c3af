package com.ximalaya.ting.android.activity.comments;

import android.view.View;

/**
 * Posts the typed text as a comment or relay.
 */
class CompleteCommentListener implements View.OnClickListener {
    final Send_CommentAct activity;

    CompleteCommentListener(Send_CommentAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.new PostCommentTask().myexec(new String[] {
                activity.et.getText().toString()
        });
    }
}
