/*
 * When FollowFragment's popup closes, this restores the top title's background at once and hides
 * the popup background 200 ms later through HidePopupBgRunnable.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class FollowPopupDismissListener implements PopupWindow.OnDismissListener {

    final FollowFragment fragment;

    FollowPopupDismissListener(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss() {
        fragment.topTextView
                .setBackgroundResource(R.drawable.follow_radio_selector);
        fragment.popupBg.postDelayed(new HidePopupBgRunnable(this), 200);
    }
}
