/*
 * Closes the comment input on click by dismissing the emotion selector, hiding the sync bar and
 * the overlay view, and showing the bottom menu bar again. It does nothing while mEmotionSelector
 * is null.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.R;

class EmotionDismissClickListener implements android.view.View.OnClickListener {
    final PlayerFragment fragment;

    EmotionDismissClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view) {
        if (fragment.mEmotionSelector != null) {
            fragment.mEmotionSelector.dismiss();
            fragment.mSyncBar.setVisibility(View.GONE);
            fragment.mBottomMenuBar.setVisibility(View.VISIBLE);
            fragment.mContentView.findViewById(R.id.overlay).setVisibility(View.GONE);
        }
    }
}
