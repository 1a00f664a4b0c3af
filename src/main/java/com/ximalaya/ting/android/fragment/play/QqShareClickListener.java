/*
 * Toggles the QQ share flag for the next comment. If sharing is on, the click turns it off, and if
 * a QQ account is bound, it turns it on. Otherwise sharing stays off and AuthorizeActivity opens
 * with flag 13, stored in lastBindWeibo, under request code 1114.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.AuthorizeActivity;

class QqShareClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    QqShareClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
        if (fragment.mIsShareQQ)
            fragment.doShareQQ(false);
        else
        if (fragment.mIsBindQQ)
            fragment.doShareQQ(true);
        else
        if (!fragment.mIsBindQQ) {
            fragment.doShareQQ(false);
            Intent intent = new Intent(fragment.mContext, AuthorizeActivity.class);
            fragment.lastBindWeibo = 13;
            intent.putExtra("lgflag", fragment.lastBindWeibo);
            fragment.startActivityForResult(intent, 1114);
        }
    }
}
