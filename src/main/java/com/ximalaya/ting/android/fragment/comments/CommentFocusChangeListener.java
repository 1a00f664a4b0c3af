/*
 * Reacts to focus changes on the comment input box. Gaining focus shows the sync bar and emotion
 * panel. A logged-in user is then put into plain-comment mode (type 1), bound-account data and
 * default share settings are loaded, and a share-settings task is started. A guest is sent to the
 * login screen instead, with the comment mode left unchanged. Losing focus only hides the sync
 * bar.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;

class CommentFocusChangeListener
    implements EmotionSelector.OnFocusChangeListener
{

    final CommentListFragment fragment;

    CommentFocusChangeListener(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void onFocusChange(View view, boolean flag)
    {
        if (flag)
        {
            fragment.mSyncBar.setVisibility(View.VISIBLE);
            fragment.mEmotionSelector.showEmotionPanel();
            if (UserInfoMannage.hasLogined())
            {
                fragment.mCommentType = 1;
                fragment.mEmotionSelector.setVisibility(View.VISIBLE);
                fragment.mSyncBar.setVisibility(View.VISIBLE);
                fragment.initLoginUserBindData();
                fragment.loadDefaultShareSetting();
                // A new share-settings task starts only when none exists or the last one has
                // finished, so a pending or running task is never doubled by repeated focus
                // changes.
                if (fragment.mLoadShareSetting == null || fragment.mLoadShareSetting.getStatus() == AsyncTask.Status.FINISHED)
                {
                    // An AsyncTask can execute only once, so a fresh instance is created for each
                    // run.
                    fragment.mLoadShareSetting = fragment.new LoadShareSettingTask();
                    fragment.mLoadShareSetting.myexec(new Void[0]);
                }
                return;
            }
            Intent intent = new Intent(fragment.mActivity, LoginActivity.class);
            // An open login screen on top is reused.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivity(intent);
            return;
        } else
        {
            // The sync bar hides whenever the box loses focus.
            fragment.mSyncBar.setVisibility(View.GONE);
            return;
        }
    }
}
