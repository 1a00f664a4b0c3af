package com.ximalaya.ting.android.activity.comments;

import android.view.View;

/**
 * Closes the comment screen without posting; finish() reports the cancel to the caller.
 */
class CancelCommentListener implements View.OnClickListener {
    final Send_CommentAct activity;

    CancelCommentListener(Send_CommentAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
