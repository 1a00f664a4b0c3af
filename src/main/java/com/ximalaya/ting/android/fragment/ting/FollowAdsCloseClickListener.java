/*
 * Click handler for FollowFragment's ads close control; the fragment itself removes the ads
 * header.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

/** 
 * 广告关闭控件点击监听器
 */
class FollowAdsCloseClickListener implements View.OnClickListener {

    final FollowFragment fragment;

    FollowAdsCloseClickListener(FollowFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.removeAdsHeader();
    }
}
