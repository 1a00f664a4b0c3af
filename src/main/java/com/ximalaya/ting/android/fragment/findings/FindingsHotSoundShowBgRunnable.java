/*
 * Shows the background view behind the old-style category menu 200 ms after the menu opens.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;

class FindingsHotSoundShowBgRunnable implements Runnable {
    final FindingsHotSoundCategoryMenuClickListener owner;

    FindingsHotSoundShowBgRunnable(FindingsHotSoundCategoryMenuClickListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        // Does nothing when canGoon fails, since the fragment's state can change during the delay.
        if (!owner.fragment.canGoon())
            return;
        else {
            owner.fragment.popupBg.setVisibility(View.VISIBLE);
            return;
        }
    }
}
