/*
 * Toggles the like on the current sound. A signed-out user is sent to login, and while an earlier
 * like task is still running a wait toast is shown instead. Otherwise the button icon flips at
 * once to the new state and the request goes through doLikeAction. The exception is a first like
 * by a user with bound accounts: a dialog asks whether to sync, and its two buttons start the like
 * task with sync on or off.
 */
package com.ximalaya.ting.android.fragment.play;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ToolUtil;

class LikeClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    LikeClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        if(!UserInfoMannage.hasLogined())
        {
            Intent intent = new Intent(fragment.mContext, LoginActivity.class);
            fragment.startActivity(intent);
        } else
        if(fragment.mLikeTask == null || fragment.mLikeTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            if(fragment.mSoundInfo == null)
                return;
            // The icon shows the state after the click, so a sound not yet favorited gets the on
            // icon. isDoLikeForToast is set only when liking, never when unliking.
            if(!fragment.mSoundInfo.is_favorited)
            {
                fragment.mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_on, 0, 0);
                fragment.isDoLikeForToast = true;
            } else
            {
                fragment.mLikeBtn.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.bg_like_btn_off, 0, 0);
            }
            ToolUtil.onEvent(fragment.mContext, "Nowplaying_Like");
            // Read once and passed to both dialog listeners and to doLikeAction, so every path
            // uses the same value.
            boolean firstLike = fragment.isFirstLike();
            // The dialog appears only on a first like of an unliked sound by a user with at least
            // one bindStatus entry. For example, a user with an empty bindStatus list liking for
            // the first time goes straight to doLikeAction.
            if(fragment.mSoundInfo != null && firstLike && !fragment.mSoundInfo.is_favorited)
            {
                LoginInfoModel logininfomodel = UserInfoMannage.getInstance().getUser();
                if(logininfomodel != null && logininfomodel.bindStatus != null && logininfomodel.bindStatus.size() > 0)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mContext);
                    builder.setTitle("\u63D0\u793A");
                    builder.setMessage("\u8D5E\u5C31\u5206\u4EAB\u4E00\u4E0B\u5427\uFF0C\u70B9\u51FB\u540C\u6B65\uFF0C\u8FD9\u6761\u6D88\u606F\u4F1A\u540C\u6B65\u5206\u4EAB\u5230\u65B0\u6D6A/QQ\u5FAE\u535A\u3002\u4F60\u4E5F\u53EF\u4EE5\u5728\u5206\u4EAB\u8BBE\u7F6E\u91CC\u5173\u95ED\u540C\u6B65\u5F00\u5173\u54E6\uFF01").setPositiveButton("\u540C\u6B65", new LikeSyncDialogListener(this, firstLike)).setNegativeButton("\u4E0D\u540C\u6B65", new LikeNoSyncDialogListener(this, firstLike));
                    builder.create().show();
                } else
                {
                    fragment.doLikeAction(firstLike, fragment.mSoundInfo);
                }
            } else
            {
                fragment.doLikeAction(firstLike, fragment.mSoundInfo);
            }
        } else
        {
            fragment.showToast("\u6B63\u5728\u53D1\u9001\u8BF7\u6C42\uFF0C\u8BF7\u7A0D\u5019...");
        }
    }
}
