package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.zone.CommentModel;

/**
 * Shows the progress dialog and deletes the post, the reply (it has a parent comment) or the
 * comment.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final PostFragment fragment;
    final CommentModel comment;

    DeleteConfirmListener(PostFragment fragment, CommentModel comment) {
        this.fragment = fragment;
        this.comment = comment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (fragment.pd == null) {
            fragment.pd = fragment.createProgressDialog("提示", "正在删除中...");
        } else {
            fragment.pd.setTitle("提示");
            fragment.pd.setMessage("正在删除中...");
        }
        fragment.pd.show();
        if (comment.isMainPost()) {
            fragment.doDeletePost(comment);
        } else if (comment.getParentComment() != null) {
            fragment.doDeleteReply(comment);
        } else {
            fragment.doDeleteComment(comment);
        }
    }
}
