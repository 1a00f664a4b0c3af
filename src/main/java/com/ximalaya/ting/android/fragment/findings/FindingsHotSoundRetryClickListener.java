/*
 * Retry button handler that runs the list load again by putting the list into its refreshing
 * state.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsHotSoundRetryClickListener implements android.view.View.OnClickListener {
    final FindingsHotSoundFragment fragment;

    FindingsHotSoundRetryClickListener(FindingsHotSoundFragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    public void onClick(View view) {
        // Retries through the list's refreshing state rather than calling a load method directly.
        fragment.mListView.toRefreshing();
    }
}
