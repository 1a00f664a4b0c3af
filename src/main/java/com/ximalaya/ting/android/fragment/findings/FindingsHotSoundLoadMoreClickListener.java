/*
 * Footer click handler that asks for the next page of hot sounds.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsHotSoundLoadMoreClickListener implements android.view.View.OnClickListener {
    final FindingsHotSoundFragment fragment;

    FindingsHotSoundLoadMoreClickListener(FindingsHotSoundFragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    public void onClick(View view) {
        // Ignored while loadingNextPage is set, so repeated taps during a request don't start a
        // second load; otherwise the footer switches to its loading state first.
        if (!fragment.loadingNextPage) {
            fragment.showFooterView(FindingsHotSoundFragment.FooterState.LOADING);
            fragment.loadDataListData();
        }
    }
}
