/*
 * Acts on the choice made in the two-entry menu that CommentItemClickListener builds for the
 * user's own comments. Index 0 starts the fragment's DeleteCommentTask for this comment, or shows
 * a toast if an earlier delete task is still running. Any other index does nothing, and the dialog
 * is dismissed either way.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.model.comment.CommentModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;

class DeleteCommentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	final SoundInfo sound;
	final CommentModel comment;
	final int position;
	final PlayMoreDiaolog dialog;
	final CommentItemClickListener parent;

	DeleteCommentItemClickListener(CommentItemClickListener commentitemclicklistener,
			SoundInfo soundinfo, CommentModel commentmodel, int i, PlayMoreDiaolog moredialog) {
		parent = commentitemclicklistener;
		sound = soundinfo;
		comment = commentmodel;
		position = i;
		dialog = moredialog;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		switch (i) {
		case 0:
			if (parent.fragment.mDeleteCommentTask == null
					|| parent.fragment.mDeleteCommentTask.getStatus() == android.os.AsyncTask.Status.FINISHED) {
				parent.fragment.mDeleteCommentTask = parent.fragment. new DeleteCommentTask();
				PlayerFragment playerfragment = parent.fragment;
				// The task takes its arguments in this order: track id, comment id, then the
				// comment's index in mComments, all as Long.
				Long along[] = new Long[3];
				along[0] = Long.valueOf(sound.trackId);
				along[1] = Long.valueOf(comment.id);
				along[2] = Long.valueOf(position);
				playerfragment.mDeleteCommentTask.myexec(along);
			} else {
				parent.fragment.showToast("\u5C1A\u6709\u5176\u5B83\u5220\u9664\u8BC4\u8BBA\u4EFB\u52A1\u672A\u6267\u884C\u5B8C\u6BD5\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5");
			}
			break;
		default:
			break;
		}
		dialog.dismiss();
	}
}
