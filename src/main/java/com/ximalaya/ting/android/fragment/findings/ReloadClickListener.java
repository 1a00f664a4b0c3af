package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

/**
 * Retry button: starts the list's refresh, whose listener loads page 1.
 */
class ReloadClickListener implements View.OnClickListener {
    final FindingsHotSoundFragmentNew fragment;

    ReloadClickListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onClick(View v) {
        fragment.mListView.toRefreshing();
    }
}
