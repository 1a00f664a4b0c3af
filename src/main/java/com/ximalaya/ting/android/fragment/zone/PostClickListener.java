/*
 * Hides the keyboard and the overlay at once, then after 250 ms hides the emotion panel and extra
 * layout, which gives the keyboard time to close first.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

import com.ximalaya.ting.android.R;

class PostClickListener implements View.OnClickListener {
    final PostFragment fragment;

    PostClickListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.mMethodManager.hideSoftInputFromWindow(fragment.mContentEt.getWindowToken(), 0);

        fragment.findViewById(R.id.overlay).setVisibility(View.GONE);
        fragment.mContentEt.postDelayed(new DelayedHideEmotionTask(this), 250);
    }
}
