/*
 * Toggles the Sina share flag for the next comment. If sharing is on, the click turns it off, and
 * if a Sina account is bound, it turns it on. Otherwise sharing stays off and AuthorizeActivity
 * opens with flag 12, stored in lastBindWeibo, under request code 1114.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.AuthorizeActivity;

class SinaShareClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    SinaShareClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
        if (fragment.mIsShareSina)
            fragment.doShareSina(false);
        else
        if (fragment.mIsBindSina)
            fragment.doShareSina(true);
        else
        if (!fragment.mIsBindSina) {
            fragment.doShareSina(false);
            Intent intent = new Intent(fragment.mContext, AuthorizeActivity.class);
            fragment.lastBindWeibo = 12;
            intent.putExtra("lgflag", fragment.lastBindWeibo);
            fragment.startActivityForResult(intent, 1114);
        }
    }
}
