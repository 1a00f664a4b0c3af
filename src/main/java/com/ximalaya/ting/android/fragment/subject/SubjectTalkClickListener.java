/*
 * Opens a conversation with the subject's author. The intent carries the author's nickname and
 * uid, the subject id and title, and the current user's small avatar URL. Users who are not logged
 * in are sent to the login screen instead.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.homepage.TalkViewAct;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class SubjectTalkClickListener implements View.OnClickListener {

    final SubjectFragment fragment;

    SubjectTalkClickListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the subject is loaded and the fragment has an activity, since the
        // intent needs both.
        if (fragment.mSubject == null || fragment.mActivity == null)
            return;
        Intent intent = new Intent();
        if (UserInfoMannage.hasLogined()) {
            LoginInfoModel userInfo = UserInfoMannage.getInstance().getUser();
            intent.setClass(fragment.mActivity, TalkViewAct.class);
            intent.putExtra("title", fragment.mSubject.nickname);
            intent.putExtra("toUid", fragment.mSubject.uid);
            intent.putExtra("specialId", fragment.mSubject.specialId);
            intent.putExtra("meHeadUrl", userInfo.smallLogo);
            intent.putExtra("subjectTitle", fragment.mSubject.title);

        } else {
            intent.setClass(fragment.mActivity, LoginActivity.class);

        }
        // Both branches set a target class, so each click launches exactly one screen.
        fragment.startActivity(intent);


    }
}
