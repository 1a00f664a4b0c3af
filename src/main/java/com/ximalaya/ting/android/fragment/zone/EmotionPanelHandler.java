package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

import com.ximalaya.ting.android.R;

/**
 * A tap on the overlay hides the keyboard and the overlay, and the emotion panel a moment later.
 */
class EmotionPanelHandler implements View.OnClickListener {
    final CommentListFragment host;

    EmotionPanelHandler(CommentListFragment host) {
        this.host = host;
    }

    public void onClick(View v) {
        host.mMethodManager.hideSoftInputFromWindow(host.mContentEt.getWindowToken(), 0);
        host.findViewById(R.id.overlay).setVisibility(View.GONE);
        host.mContentEt.postDelayed(new HideEmotionPanelRunnable(this), 250);
    }
}
