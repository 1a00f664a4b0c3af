/*
 * Opens the category drop-down under the old-style hot-sound fragment's title bar when clicked.
 * The popup is created on the first click and reused after that. The background view appears 200
 * ms later, and the dismiss listener installed here turns the arrow back down and hides that view
 * again.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class FindingsHotSoundCategoryMenuClickListener implements android.view.View.OnClickListener {
    final FindingsHotSoundFragment fragment;

    FindingsHotSoundCategoryMenuClickListener(FindingsHotSoundFragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    public void onClick(View view) {
        // The popup is built lazily and cached on the fragment, so later clicks only show it
        // again.
        if (fragment.popupWindow == null) {
            fragment.popupWindow = new PopupWindow(fragment.viewCategoryMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fragment.popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            fragment.popupWindow.setFocusable(true);
            fragment.popupWindow.setOutsideTouchable(false);
            fragment.popupWindow.setBackgroundDrawable(fragment.getResources().getDrawable(R.color.transparent));
        }
        // The arrow points up while the menu is open, and the dismiss listener restores the down
        // arrow.
        fragment.topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_up, 0);
        fragment.popupWindow.showAsDropDown(fragment.topBarView);
        fragment.popupBg.postDelayed(new FindingsHotSoundShowBgRunnable(this), 200L);
        // Every open attaches a new dismiss listener, which replaces the previous one.
        fragment.popupWindow.setOnDismissListener(new FindingsHotSoundPopupDismissListener(this));
    }
}
