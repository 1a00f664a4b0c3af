/*
 * Builds a report against a comment's author. A user who is not logged in is sent to
 * LoginActivity. Otherwise it fills a PostReportInfo with the current user's uid as reporter, the
 * comment poster's uid as the reported user, the comment id as post id and type 1. It then passes
 * the report to the adapter's action listener through report().
 */
package com.ximalaya.ting.android.adapter.zone;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.zone.CommentModel;
import com.ximalaya.ting.android.model.zone.PostReportInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.OneClickHelper;

class ReportClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final CommentModel model;

    ReportClickListener(CommentAdapter commentAdapter, CommentModel commentModel) {
        this.adapter = commentAdapter;
        this.model = commentModel;
    }

    @Override
    public void onClick(View v) {
        if (OneClickHelper.getInstance().onClick(v)) {
            if (!UserInfoMannage.hasLogined()) {
                // The login screen is started only while the fragment is attached and has an
                // activity.
                if (this.adapter.mFragment.isAdded() && this.adapter.mFragment.getActivity() != null) {
                    this.adapter.mFragment.getActivity().startActivity(new Intent(this.adapter.mFragment.getActivity(), LoginActivity.class));
                }
            } else {
                PostReportInfo report = new PostReportInfo();
                report.setReporterId(UserInfoMannage.getInstance().getUser().getUid());
                report.setReportedId(this.model.getPoster().getUid());
                report.setPostId(this.model.getId());
                report.setType(1);
                // Without an action listener, the report is built and then dropped.
                if (this.adapter.mActionListener != null) {
                    this.adapter.mActionListener.report(report);
                }
            }
        }
    }
}
