/*
 * Handles a tap on the retry control by putting the sound list into its refreshing state.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class SoundRetryClickListener implements View.OnClickListener {

    private final FocusSoundListFragment fragment;

    SoundRetryClickListener(final FocusSoundListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mListView.toRefreshing();
    }

}
