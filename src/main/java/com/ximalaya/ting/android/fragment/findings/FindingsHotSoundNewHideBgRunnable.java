/*
 * A delayed step, posted by the newer fragment's popup dismiss listener, that hides the background
 * view behind the category menu.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsHotSoundNewHideBgRunnable implements Runnable {
    final FindingsHotSoundNewPopupDismissListener owner;

    FindingsHotSoundNewHideBgRunnable(FindingsHotSoundNewPopupDismissListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // It runs 200 ms late, so it checks canGoon first and does nothing if that check fails.
        if (!owner.owner.fragment.canGoon())
            return;
        else {
            owner.owner.fragment.popupBg.setVisibility(View.GONE);
            return;
        }
    }
}
