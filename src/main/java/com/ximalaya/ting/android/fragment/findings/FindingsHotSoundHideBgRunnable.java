/*
 * Runs 200 ms after the old-style category popup closes and hides its background view.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsHotSoundHideBgRunnable implements Runnable {
    final FindingsHotSoundPopupDismissListener owner;

    FindingsHotSoundHideBgRunnable(FindingsHotSoundPopupDismissListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // Because this runs after a delay, it skips the hide when the fragment's canGoon check
        // fails.
        if (!owner.owner.fragment.canGoon())
            return;
        else {
            owner.owner.fragment.popupBg.setVisibility(View.GONE);
            return;
        }
    }
}
