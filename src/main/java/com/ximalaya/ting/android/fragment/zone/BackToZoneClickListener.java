package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

/**
 * "返回圈子" in the filter header of the list closes the post screen.
 */
class BackToZoneClickListener implements View.OnClickListener {
    final PostFragment fragment;

    BackToZoneClickListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.finishFragment();
    }
}
