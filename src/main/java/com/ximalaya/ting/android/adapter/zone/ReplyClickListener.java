/*
 * Starts a reply from a comment row. A user who is not logged in is sent to LoginActivity. For a
 * logged-in user, the adapter's action listener gets comment() for the main post, or reply() with
 * the poster's nickname, id and group id for any other comment.
 */
package com.ximalaya.ting.android.adapter.zone;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.OneClickHelper;

class ReplyClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentModel model;

    ReplyClickListener(CommentAdapter commentAdapter, CommentModel commentModel) {
        this.adapter = commentAdapter;
        this.model = commentModel;
    }

    @Override
    public void onClick(View v) {
        if (OneClickHelper.getInstance().onClick(v)) {
            if (!UserInfoMannage.hasLogined()) {
                // The login screen is started only while the fragment is attached and has an
                // activity to launch from.
                if (this.adapter.mFragment.isAdded() && this.adapter.mFragment.getActivity() != null) {
                    this.adapter.mFragment.getActivity().startActivity(new Intent(this.adapter.mFragment.getActivity(), LoginActivity.class));
                }
            } else if (this.adapter.mActionListener != null) {
                if (this.model.isMainPost()) {
                    this.adapter.mActionListener.comment();
                } else {
                    this.adapter.mActionListener.reply(this.model.getPoster().getNickname(), this.model.getId(), this.model.getGroupId());
                }
            }
        }
    }
}
