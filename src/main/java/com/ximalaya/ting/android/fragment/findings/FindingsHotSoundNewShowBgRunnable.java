/*
 * Shows the background view behind the newer fragment's category menu 200 ms after the menu opens.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsHotSoundNewShowBgRunnable implements Runnable {
    final FindingsHotSoundNewCategoryMenuClickListener owner;

    FindingsHotSoundNewShowBgRunnable(FindingsHotSoundNewCategoryMenuClickListener fhsncmcl) {
        owner = fhsncmcl;
    }

    @Override
    public void run() {
        // Skipped when canGoon fails, since the fragment's state can change during the delay.
        if (!owner.fragment.canGoon())
            return;
        else {
            owner.fragment.popupBg.setVisibility(View.VISIBLE);
            return;
        }
    }
}
