/*
 * Acts on the choice made in the four-entry comment menu that CommentItemClickListener builds for
 * other users' comments. Index 0 opens the commenter's home page. Index 1 turns the fragment's
 * input bar into a reply, and index 2 reports the comment, or opens login first. Any other index
 * does nothing, and the dialog is dismissed in every case.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.report.ReportActivity;
import com.ximalaya.ting.android.dialog.PlayMoreDiaolog;
import com.ximalaya.ting.android.model.comment.CommentModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class CommentMenuClickListener implements android.widget.AdapterView.OnItemClickListener {
	final CommentModel comment;
	final SoundInfo sound;
	final PlayMoreDiaolog dialog;
	final CommentItemClickListener parent;

	CommentMenuClickListener(CommentItemClickListener commentitemclicklistener,
			CommentModel commentmodel, SoundInfo soundinfo,
			PlayMoreDiaolog moredialog) {
		parent = commentitemclicklistener;
		comment = commentmodel;
		sound = soundinfo;
		dialog = moredialog;
	}

	public void onItemClick(AdapterView adapterview, View view, int i, long l) {
		switch (i) {
		default:
			break;

		case 0:
			parent.fragment.gotoHomePage(comment.uid);
			break;

		case 1:
			// Type 1 makes SendCommentClickListener send the text with type "1" and no parent id,
			// and it refuses empty text.
			parent.fragment.mCommentType = 1;
			parent.fragment.mEmotionSelector.setVisibility(View.VISIBLE);
			parent.fragment.mSyncBar.setVisibility(View.VISIBLE);
			parent.fragment.initLoginUserBindData();
			parent.fragment.loadDefaultShareSetting();
			// A new share-settings task is created only when none exists or the last one has
			// finished, so a running task is not replaced by this tap.
			if (parent.fragment.mLoadShareSetting == null
					|| parent.fragment.mLoadShareSetting.getStatus() == android.os.AsyncTask.Status.FINISHED) {
				parent.fragment.mLoadShareSetting = parent.fragment. new LoadShareSettingTask();
				parent.fragment.mLoadShareSetting.myexec(new Void[0]);
			}
			// Prefills the input with the commenter's nickname, so a nickname Tom gives "@Tom:".
			parent.fragment.mEmotionSelector.setText((new StringBuilder("@")).append(
					comment.nickname).append(
					":").toString());
			parent.fragment.mBottomMenuBar.setVisibility(View.GONE);
			break;
		case 2:
			if (UserInfoMannage.hasLogined()) {
				Intent intent = new Intent(parent.fragment.mContext,
						ReportActivity.class);
				intent.putExtra("report_type", 1);
				intent.putExtra("track_id", sound.trackId);
				intent.putExtra("comment_id", comment.id);
				parent.fragment.startActivity(intent);
			} else {
				Intent loginIntent = new Intent(parent.fragment.mContext,
						LoginActivity.class);
				parent.fragment.startActivity(loginIntent);
			}
			break;
		}
		dialog.dismiss();
	}
}
