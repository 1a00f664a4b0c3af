/*
 * Toggles the Renn share flag for the next comment. If sharing is on, the click turns it off, and
 * if a Renn account is bound, it turns it on. Otherwise sharing stays off and AuthorizeActivity
 * opens with flag 14, stored in lastBindWeibo, under request code 1114.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.AuthorizeActivity;

class RennShareClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    RennShareClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
        if (fragment.mIsShareRenn)
            fragment.doShareRenn(false);
        else
        if (fragment.mIsBindRenn)
            fragment.doShareRenn(true);
        else
        if (!fragment.mIsBindRenn) {
            fragment.doShareRenn(false);
            Intent intent = new Intent(fragment.mContext, AuthorizeActivity.class);
            fragment.lastBindWeibo = 14;
            intent.putExtra("lgflag", fragment.lastBindWeibo);
            fragment.startActivityForResult(intent, 1114);
        }
    }
}
