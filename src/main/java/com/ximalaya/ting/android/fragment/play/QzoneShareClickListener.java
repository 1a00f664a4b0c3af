/*
 * Toggles the Qzone share flag for the next comment. It checks the same mIsBindQQ binding as QQ
 * sharing: if sharing is on, the click turns it off, and if QQ is bound, it turns it on. Otherwise
 * sharing stays off and AuthorizeActivity opens with flag 13 under request code 1114.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.login.AuthorizeActivity;

class QzoneShareClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    QzoneShareClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
        if (fragment.mIsShareQZone)
            fragment.doShareQzone(false);
        else
        if (fragment.mIsBindQQ)
            fragment.doShareQzone(true);
        else
        if (!fragment.mIsBindQQ) {
            fragment.doShareQzone(false);
            Intent intent = new Intent(fragment.mContext, AuthorizeActivity.class);
            fragment.lastBindWeibo = 13;
            intent.putExtra("lgflag", fragment.lastBindWeibo);
            fragment.startActivityForResult(intent, 1114);
        }
    }
}
