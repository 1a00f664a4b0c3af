/*
 * Click handler for the ads close control that asks FeedNoLoginRecommendFragment to remove its ads
 * header.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

/** 
 * 广告关闭控件点击监听器
 */
class AdsHeaderCloseClickListener implements View.OnClickListener {

    final FeedNoLoginRecommendFragment fragment;

    AdsHeaderCloseClickListener(FeedNoLoginRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.removeAdsHeader();
    }
}
