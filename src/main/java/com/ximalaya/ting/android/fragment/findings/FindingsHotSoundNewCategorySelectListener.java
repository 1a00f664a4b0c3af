/*
 * Applies a category choice from the menu to the newer fragment. It stores category and tag, sets
 * the title and closes the popup, and when no load is running it restarts from page 1 at the top
 * of the list.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.filter.ViewCategoryMenu;

class FindingsHotSoundNewCategorySelectListener implements ViewCategoryMenu.OnSelectListener {
    final FindingsHotSoundFragmentNew fragment;

    FindingsHotSoundNewCategorySelectListener(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void getValue(String category, String tag, String text) {
        fragment.mCategory = category;
        fragment.mTag = tag;
        // A null or empty title leaves the current title as it is.
        if (text != null && !text.equals("")) {
            fragment.setTitleText(text);
        }
        fragment.popupWindow.dismiss();
        // While mIsLoading is set, the new filter is saved but no refresh starts.
        if (!fragment.mIsLoading) {
            fragment.mPageId = 1;
            fragment.mListView.toRefreshing();
            fragment.mListView.setSelection(0);
        }
    }
}
