/*
 * Tapping the overlay hides the fragment's extra views and keeps the overlay itself visible.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

import com.ximalaya.ting.android.R;

class OverlayClickListener implements View.OnClickListener {
    final CommentListFragment fragment;

    OverlayClickListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.hideExtraViews();
        fragment.findViewById(R.id.overlay).setVisibility(View.VISIBLE);
    }
}
