package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

/**
 * Footer tap: loads the next page (or retries) unless a load is running.
 */
class FooterClickListener implements View.OnClickListener {
    final FindingsHotSoundFragmentNew fragment;

    FooterClickListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.mIsLoading) {
            fragment.showFooterView(FindingsHotSoundFragmentNew.FooterState.LOADING);
            fragment.loadDataListData();
        }
    }
}
