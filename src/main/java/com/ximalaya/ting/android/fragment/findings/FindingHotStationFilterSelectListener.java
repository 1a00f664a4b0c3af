package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.ximalaya.ting.android.view.filter.ViewGridMenu;

/**
 * Category picked in the title menu: retitles the screen and reloads from page 1.
 */
class FindingHotStationFilterSelectListener implements ViewGridMenu.OnSelectListener {
    final FindingHotStationListFragment fragment;

    FindingHotStationFilterSelectListener(FindingHotStationListFragment owner) {
        fragment = owner;
    }

    @Override
    public void getValue(String categoryName, String title) {
        fragment.mCategory = categoryName;
        if (!TextUtils.isEmpty(title)) {
            fragment.setTitleText("全部".equals(title) ? "个人电台" : title);
        }
        if (fragment.mFilterWindow != null) {
            fragment.mFilterWindow.dismiss();
        }
        fragment.mPageId = 1;
        fragment.loadData();
    }
}
