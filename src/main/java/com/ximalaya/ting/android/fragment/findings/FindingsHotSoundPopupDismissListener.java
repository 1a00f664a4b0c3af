/*
 * Undoes the open-menu state when the old-style fragment's category popup is dismissed.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.R;

class FindingsHotSoundPopupDismissListener implements android.widget.PopupWindow.OnDismissListener {
    final FindingsHotSoundCategoryMenuClickListener owner;

    FindingsHotSoundPopupDismissListener(FindingsHotSoundCategoryMenuClickListener listener) {
        owner = listener;
    }

    @Override
    public void onDismiss() {
        // Turns the title arrow back down, mirroring the up arrow set on open.
        owner.fragment.topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_down, 0);
        // The background is hidden 200 ms later through FindingsHotSoundHideBgRunnable, which
        // checks canGoon first.
        owner.fragment.popupBg.postDelayed(new FindingsHotSoundHideBgRunnable(this), 200L);
    }
}
