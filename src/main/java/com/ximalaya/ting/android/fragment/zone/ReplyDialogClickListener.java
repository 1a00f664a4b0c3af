/*
 * Dialog button handler that prepares the fragment to write a reply or an edit. It resets the
 * fragment's input state, copies in the target comment's id, poster name and group id, and then
 * opens the editor.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

class ReplyDialogClickListener implements DialogInterface.OnClickListener {

	final CommentListFragment fragment;
	final boolean isEditComment;
	final long replyCommentId;
	final String replyPosterName;
	final long replyCommentGroupId;
	
	ReplyDialogClickListener(CommentListFragment fragment, boolean isEditComment, long replyCommentId, String replyPosterName, long replyCommentGroupId) {
		this.fragment = fragment;
		this.isEditComment = isEditComment;
		this.replyCommentId = replyCommentId;
		this.replyPosterName = replyPosterName;
		this.replyCommentGroupId = replyCommentGroupId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The order matters: values assigned after resetData are the ones left in place when the
		// editor opens.
		fragment.resetData();
		fragment.mIsEditComment = isEditComment;
		fragment.mReplyCommentId = replyCommentId;
		fragment.mReplyPosterName = replyPosterName;
		fragment.mReplyCommentGroupId = replyCommentGroupId;
		fragment.setContentEditor(true);
	}
}
