/*
 * Opens the input for forwarding the current sound with a comment. It makes the same login check
 * and share-settings setup as the plain comment listener. It sets comment type 2, shows a
 * different hint, and leaves the overlay untouched.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class ForwardCommentClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    ForwardCommentClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        if(!UserInfoMannage.hasLogined())
        {
            Intent intent = new Intent(fragment.mContext, LoginActivity.class);
            // Avoids stacking duplicate login screens.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivity(intent);
        } else
        {
            // Type 2 sets this input apart from the plain comment listener, which uses type 1.
            fragment.mCommentType = 2;
            fragment.initLoginUserBindData();
            fragment.loadDefaultShareSetting();
            // As in the comment listener, a task is only created when none exists or the last has
            // finished, so repeated taps never run two loads at once.
            if(fragment.mLoadShareSetting == null || fragment.mLoadShareSetting.getStatus() == AsyncTask.Status.FINISHED)
            {
                fragment.mLoadShareSetting = fragment.new LoadShareSettingTask();
                fragment.mLoadShareSetting.myexec(new Void[0]);
            }
            fragment.mBottomMenuBar.setVisibility(View.GONE);
            fragment.mEmotionSelector.setHint("\u8F6C\u91C7\u5230\u6211\u7684\u4E3B\u9875,\u5199\u4E00\u53E5\u8BC4\u8BBA");
            fragment.mEmotionSelector.setVisibility(View.VISIBLE);
            fragment.mSyncBar.setVisibility(View.VISIBLE);
        }
    }
}
