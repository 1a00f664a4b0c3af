package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;
import android.view.View;

import com.ximalaya.ting.android.R;

/**
 * Drops the unsent text and opens the editor for the new comment or reply target.
 */
class DiscardConfirmListener implements DialogInterface.OnClickListener {
    final PostFragment fragment;
    final boolean isComment;
    final long replyId;
    final String replyPoster;
    final long groupId;

    DiscardConfirmListener(PostFragment fragment, boolean isComment, long replyId, String replyPoster, long groupId) {
        this.fragment = fragment;
        this.isComment = isComment;
        this.replyId = replyId;
        this.replyPoster = replyPoster;
        this.groupId = groupId;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        fragment.resetData();
        fragment.mIsEditComment = isComment;
        fragment.mReplyCommentId = replyId;
        fragment.mReplyPosterName = replyPoster;
        fragment.mReplyCommentGroupId = groupId;
        fragment.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
        fragment.setContentEditor(true);
    }
}
