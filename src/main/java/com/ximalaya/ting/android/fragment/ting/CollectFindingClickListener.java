/*
 * Switches to the finding page on click, but only when CollectFragment's activity is a
 * MainTabActivity2; from any other activity the click does nothing.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

import com.ximalaya.ting.android.activity.MainTabActivity2;

/**
 * 点击进入发现页面的监听器
 */
class CollectFindingClickListener implements View.OnClickListener {

    final CollectFragment fragment;

    CollectFindingClickListener(CollectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mActivity instanceof MainTabActivity2) {
            ((MainTabActivity2) fragment.mActivity).goToFindingPage();
        }
    }
}
