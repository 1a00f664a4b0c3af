/*
 * Opens one user's home page, where the SoundInfoDetail.UserInfo is fixed when the listener is
 * built and each click passes its uid to the fragment's gotoHomePage.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.model.sound.SoundInfoDetail;

class HomePageClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;
    final SoundInfoDetail.UserInfo userInfo;

    HomePageClickListener(PlayerFragment playerfragment, SoundInfoDetail.UserInfo userinfo) {
        fragment = playerfragment;
        userInfo = userinfo;
    }

    public void onClick(View view) {
        fragment.gotoHomePage(userInfo.uid);
    }
}
