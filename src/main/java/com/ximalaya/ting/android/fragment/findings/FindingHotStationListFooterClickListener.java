package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

import com.ximalaya.ting.android.fragment.BaseListFragment;

/**
 * Footer tap: loads the next page (or retries) unless a load is running.
 */
class FindingHotStationListFooterClickListener implements View.OnClickListener {
    final FindingHotStationListFragment fragment;

    FindingHotStationListFooterClickListener(FindingHotStationListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mIsLoading) {
            fragment.showFooterView(BaseListFragment.FooterView.LOADING);
            fragment.loadData();
        }
    }
}
