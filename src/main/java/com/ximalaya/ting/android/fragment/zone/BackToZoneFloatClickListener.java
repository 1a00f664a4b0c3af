package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

/**
 * "返回圈子" in the floating copy of the filter header closes the post screen.
 */
class BackToZoneFloatClickListener implements View.OnClickListener {
    final PostFragment fragment;

    BackToZoneFloatClickListener(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        fragment.finishFragment();
    }
}
