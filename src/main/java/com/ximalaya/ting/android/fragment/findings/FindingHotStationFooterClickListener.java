package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

/**
 * Footer tap: loads the next page (or retries) unless a load is running.
 */
class FindingHotStationFooterClickListener implements View.OnClickListener {
    final FindingHotStationCategoryFragment fragment;

    FindingHotStationFooterClickListener(FindingHotStationCategoryFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mIsLoading) {
            fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.LOADING);
            fragment.loadData();
        }
    }
}
