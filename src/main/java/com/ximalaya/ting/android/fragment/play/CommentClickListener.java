/*
 * Opens the comment input for the current sound. A signed-out user goes to the login screen
 * instead. A signed-in user gets comment type 1, the emotion input with its hint, and the sync
 * bar. Share settings are then loaded, the bottom menu is hidden and the overlay is shown.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class CommentClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    CommentClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        if(!UserInfoMannage.hasLogined())
        {
            Intent intent = new Intent(fragment.mContext, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            fragment.startActivity(intent);
        } else
        {
            fragment.mCommentType = 1;
            fragment.mEmotionSelector.setHint("\u5728\u6B64\u5904\u5199\u4E0A\u60A8\u7684\u8BC4\u8BBA");
            fragment.mEmotionSelector.setVisibility(View.VISIBLE);
            fragment.mSyncBar.setVisibility(View.VISIBLE);
            fragment.initLoginUserBindData();
            fragment.loadDefaultShareSetting();
            // A new share-settings task is made only when none exists or the last one has
            // finished. A tap while one is still pending therefore does not start a second load.
            if(fragment.mLoadShareSetting == null || fragment.mLoadShareSetting.getStatus() == AsyncTask.Status.FINISHED)
            {
                fragment.mLoadShareSetting = fragment.new LoadShareSettingTask();
                fragment.mLoadShareSetting.myexec(new Void[0]);
            }
            fragment.mBottomMenuBar.setVisibility(View.GONE);
            fragment.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
        }
    }
}
