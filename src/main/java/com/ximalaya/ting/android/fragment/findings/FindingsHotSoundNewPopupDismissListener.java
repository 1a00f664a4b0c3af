/*
 * Undoes the open-menu state of the newer fragment when its category popup closes.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class FindingsHotSoundNewPopupDismissListener implements PopupWindow.OnDismissListener {
    final FindingsHotSoundNewCategoryMenuClickListener owner;

    FindingsHotSoundNewPopupDismissListener(FindingsHotSoundNewCategoryMenuClickListener listener) {
        owner = listener;
    }

    @Override
    public void onDismiss() {
        // Restores the down arrow that the click listener swapped for an up arrow on open.
        owner.fragment.topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_down, 0);
        // Hides the background after the same 200 ms delay used to show it, through a runnable
        // that checks the fragment first.
        owner.fragment.popupBg.postDelayed(new FindingsHotSoundNewHideBgRunnable(this), 200L);
    }
}
