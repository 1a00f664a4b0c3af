/*
 * Hides FollowFragment's popup background once the delay set by FollowPopupDismissListener has
 * passed.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

class HidePopupBgRunnable implements Runnable {

    final FollowPopupDismissListener followPopupDismissListener;

    HidePopupBgRunnable(FollowPopupDismissListener followPopupDismissListener) {
        this.followPopupDismissListener = followPopupDismissListener;
    }

    @Override
    public void run() {
        // The check skips the view change if the fragment detached during the 200 ms delay.
        if (followPopupDismissListener.fragment.isAdded()) {
            followPopupDismissListener.fragment.popupBg
                    .setVisibility(View.GONE);
        }
    }
}
