/*
 * Opens the hot station category page from FollowFragment on click by passing
 * FindingHotStationCategoryFragment to the fragment's startFragment with a null argument.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

import com.ximalaya.ting.android.fragment.findings.FindingHotStationCategoryFragment;

/** 
 * 热门电台点击事件监听器
 */
class FollowHotStationClickListener implements View.OnClickListener {

    final FollowFragment fragment;

    FollowHotStationClickListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startFragment(FindingHotStationCategoryFragment.class, null);
    }
}
