/*
 * Acts on the choice made in the post action dialog for one comment or for the main post: view the
 * poster's space, reply, report or delete. Positions follow the title order built in
 * PostCommentItemClickListener. Reply, report and delete send a logged-out user to LoginActivity
 * instead of acting.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.model.zone.PostReportInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.OneClickHelper;

/**
 * 动态操作点击监听器
 */
class PostActionClickListener implements AdapterView.OnItemClickListener {

	final PostCommentItemClickListener parent;
	final CommentModel commentModel;
	
	PostActionClickListener(final PostCommentItemClickListener parent, final CommentModel commentModel) {
		this.parent = parent;
		this.commentModel = commentModel;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The dialog closes before the repeat-click check, so a tap that is rejected as a repeat
		// still closes it.
		if (parent.fragment.mActionDlg != null)
			parent.fragment.mActionDlg.dismiss();
		// 防止重复点击
		if (!OneClickHelper.getInstance().onClick(view)) {
			return;
		}
		
		switch (position) {
		case 0:
			Bundle bundle = new Bundle();
			// 资料
			bundle.putLong("toUid", commentModel.getPoster().getUid());
			parent.fragment.startFragment(OtherSpaceFragment.class, bundle);
			break;
		case 1:
			// 回复
			if (!UserInfoMannage.hasLogined()) {
				Intent intent = new Intent(parent.fragment.mCon, LoginActivity.class);
				parent.fragment.startActivity(intent);
				return;
			}
			// Replying to the main post opens a plain comment; replying to a comment passes that
			// comment's poster nickname, id and group id.
			if (commentModel.isMainPost()) {
				parent.fragment.comment();
			}
			else {
				parent.fragment.reply(commentModel.getPoster().getNickname(), commentModel.getId(), commentModel.getGroupId());
			}
			break;
		case 2:
			// 举报
			if (!UserInfoMannage.hasLogined()) {
				Intent intent = new Intent(parent.fragment.mCon, LoginActivity.class);
				parent.fragment.startActivity(intent);
				return;
			}
			PostReportInfo report = new PostReportInfo();
			report.setReporterId(UserInfoMannage.getInstance().getUser().getUid());
			report.setReportedId(commentModel.getPoster().getUid());
			report.setPostId(parent.fragment.mPostId);
			// Type 1 reports the post itself; type 2 reports a comment and also carries the
			// comment id.
			if (commentModel.isMainPost()) {
				report.setType(1);
			}
			else {
				report.setType(2);
				report.setCommentId(commentModel.getId());
			}
			parent.fragment.report(report);
			break;
		case 3:
			// 删除
			if (!UserInfoMannage.hasLogined()) {
				Intent intent = new Intent(parent.fragment.mCon, LoginActivity.class);
				parent.fragment.startActivity(intent);
				return;
			}
			// Position 3 exists only when the dialog was built with the delete title, which
			// requires isCanBeDeleted.
			parent.fragment.delete(commentModel);
			break;
		}
	}
	
}
