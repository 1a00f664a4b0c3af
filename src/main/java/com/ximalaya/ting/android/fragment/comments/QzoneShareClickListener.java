/*
 * Toggles sharing of comments to Qzone. The check uses the QQ binding, and when no QQ account is
 * bound, sharing stays off and the authorization screen opens with the same flag 13 and request
 * code 1114 as QQ.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.AuthorizeActivity;

class QzoneShareClickListener
    implements android.view.View.OnClickListener
{

    final CommentListFragment fragment;

    QzoneShareClickListener(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void onClick(View view)
    {
        if (fragment.mIsShareQZone)
        {
            fragment.doShareQzone(false);
        } else
        if (fragment.mIsBindQQ)
        {
            fragment.doShareQzone(true);
        } else
        if (!fragment.mIsBindQQ)
        {
            fragment.doShareQzone(false);
            Intent intent = new Intent(fragment.mActivity, AuthorizeActivity.class);
            // The flag is stored on the fragment as well as being sent in the intent.
            fragment.lastBindWeibo = 13;
            intent.putExtra("lgflag", fragment.lastBindWeibo);
            fragment.startActivityForResult(intent, 1114);
            return;
        }
    }
}
