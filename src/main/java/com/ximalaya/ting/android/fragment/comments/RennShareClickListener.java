/*
 * Toggles sharing of comments to Renren. A click turns sharing off when it is on, and turns it on
 * when a Renren account is bound. Otherwise it keeps sharing off and opens the authorization
 * screen with login flag 14 and request code 1114.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.AuthorizeActivity;

class RennShareClickListener
    implements android.view.View.OnClickListener
{

    final CommentListFragment fragment;

    RennShareClickListener(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void onClick(View view)
    {
        if (fragment.mIsShareRenn)
        {
            fragment.doShareRenn(false);
        } else
        if (fragment.mIsBindRenn)
        {
            fragment.doShareRenn(true);
        } else
        if (!fragment.mIsBindRenn)
        {
            fragment.doShareRenn(false);
            Intent intent = new Intent(fragment.mActivity, AuthorizeActivity.class);
            // The flag is stored on the fragment as well as being sent in the intent.
            fragment.lastBindWeibo = 14;
            intent.putExtra("lgflag", fragment.lastBindWeibo);
            fragment.startActivityForResult(intent, 1114);
            return;
        }
    }
}
