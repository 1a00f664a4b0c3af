/*
 * Makes FollowFragment's popup background visible, but skips the change once the fragment is no
 * longer added.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class ShowPopupBgRunnable implements Runnable {

    final FollowFragment fragment;

    ShowPopupBgRunnable(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.popupBg.setVisibility(View.VISIBLE);
        }
    }
}
