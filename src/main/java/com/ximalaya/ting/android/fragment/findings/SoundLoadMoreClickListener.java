/*
 * Handles a tap on the sound list's load-more footer. It does nothing while a page is loading;
 * otherwise it shows the loading footer and requests the next page.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class SoundLoadMoreClickListener implements View.OnClickListener {

    private final FocusSoundListFragment fragment;

    SoundLoadMoreClickListener(final FocusSoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.loadingNextPage)
            return;
        fragment.showFooterView(FocusSoundListFragment.FooterState.LOADING);
        fragment.loadDataListData();
    }

}
