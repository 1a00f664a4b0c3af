/*
 * Opens the CarePersonListAct screen from the player fragment on click, passing a title extra, and
 * starts it for a result under request code 175, so the reply reaches the fragment's result
 * handling.
 */
package com.ximalaya.ting.android.fragment.play;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.comments.CarePersonListAct;

class CarePersonClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    CarePersonClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(fragment.mContext, CarePersonListAct.class);
        intent.putExtra("title", "\u8054\u7CFB\u4EBA");
        fragment.startActivityForResult(intent, 175);
    }
}
