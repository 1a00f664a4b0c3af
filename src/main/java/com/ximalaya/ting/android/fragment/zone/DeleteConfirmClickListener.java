/*
 * Positive-button handler for a delete confirmation. It prepares the fragment's shared progress
 * dialog, reusing it if present, then picks the delete call by comment kind.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.DialogInterface;

import com.ximalaya.ting.android.model.zone.CommentModel;

class DeleteConfirmClickListener implements DialogInterface.OnClickListener {

	final CommentListFragment fragment;
		final CommentModel comment;
	
	DeleteConfirmClickListener(CommentListFragment fragment, CommentModel comment) {
		this.fragment = fragment;
		this.comment = comment;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (fragment.pd == null) {
			fragment.pd = fragment.createProgressDialog("提示", "正在删除中...");
		} else {
			fragment.pd.setTitle("提示");
			fragment.pd.setMessage("正在删除中...");
		}
		// Main posts go to doDeletePost, comments with a parent to doDeleteReply, and all others
		// to doDeleteComment.
		if (comment.isMainPost()) {
			fragment.doDeletePost(comment);
		} else {
			if (comment.getParentComment() != null) {
				fragment.doDeleteReply(comment);
			} else {
				fragment.doDeleteComment(comment);
			}
		}
	}
}
