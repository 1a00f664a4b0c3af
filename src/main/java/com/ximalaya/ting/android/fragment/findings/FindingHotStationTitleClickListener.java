package com.ximalaya.ting.android.fragment.findings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ximalaya.ting.android.R;

/**
 * Title tap: drops the category menu down under the title bar (not on the newcomers page).
 */
class FindingHotStationTitleClickListener implements View.OnClickListener {
    final FindingHotStationListFragment fragment;

    FindingHotStationTitleClickListener(FindingHotStationListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onClick(View v) {
        if (fragment.isNewBozhuPage())
            return;
        if (fragment.mFilterWindow == null) {
            fragment.mFilterWindow = new PopupWindow(fragment.mFilterGridView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fragment.mFilterWindow.setAnimationStyle(R.style.PopupWindowAnimation);
            fragment.mFilterWindow.setFocusable(true);
            fragment.mFilterWindow.setOutsideTouchable(true);
            fragment.mFilterWindow.setBackgroundDrawable(fragment.getResources().getDrawable(R.color.transparent));
        }
        fragment.mFilterWindow.showAsDropDown(fragment.top_bar);
    }
}
