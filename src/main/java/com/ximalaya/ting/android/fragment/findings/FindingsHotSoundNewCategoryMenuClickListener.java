/*
 * Opens the category menu of the newer hot-sound fragment as a full-width drop-down under its top
 * bar. The PopupWindow is created on the first click and kept on the fragment. Each click turns
 * the title arrow up, shows the popup, shows the background view after 200 ms and installs a
 * dismiss listener that reverses both.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

class FindingsHotSoundNewCategoryMenuClickListener implements View.OnClickListener {
    final FindingsHotSoundFragmentNew fragment;

    FindingsHotSoundNewCategoryMenuClickListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onClick(View v) {
        // Created once; later clicks reuse the same popup and menu view.
        if (fragment.popupWindow == null) {
            fragment.popupWindow = new PopupWindow(fragment.viewCategoryMenu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fragment.popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            fragment.popupWindow.setFocusable(true);
            fragment.popupWindow.setOutsideTouchable(false);
            fragment.popupWindow.setBackgroundDrawable(fragment.getResources().getDrawable(R.color.transparent));
        }
        fragment.topTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.title_bar_up, 0);
        fragment.popupWindow.showAsDropDown(fragment.topBarView);
        // This 200 ms delay matches the delay used to hide the background on dismiss.
        fragment.popupBg.postDelayed(new FindingsHotSoundNewShowBgRunnable(this), 200L);
        // Each open replaces the dismiss listener with a fresh one bound to this click listener.
        fragment.popupWindow.setOnDismissListener(new FindingsHotSoundNewPopupDismissListener(this));
    }
}
