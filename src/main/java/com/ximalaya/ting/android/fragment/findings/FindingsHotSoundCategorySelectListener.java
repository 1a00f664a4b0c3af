/*
 * Receives the chosen category and tag from the category menu, stores them on the fragment,
 * updates the title and closes the popup. It then starts a refresh from page 1 unless a load is
 * running.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.filter.ViewCategoryMenu;

class FindingsHotSoundCategorySelectListener implements ViewCategoryMenu.OnSelectListener {
    final FindingsHotSoundFragment fragment;

    FindingsHotSoundCategorySelectListener(FindingsHotSoundFragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    public void getValue(String category, String tag, String title) {
        fragment.category = category;
        fragment.tag = tag;
        if (title != null && !title.equals("")) {
            // One fixed title value makes the fragment rebuild its own title instead of showing
            // the text passed in.
            if (title.equals("\u5168\u90E8"))
                fragment.updateTitle();
            else
                fragment.setTitleText(title);
        }
        fragment.popupWindow.dismiss();
        // During a running load the new filter is only stored, and the next request reads category
        // and tag from the fragment.
        if (!fragment.loadingNextPage) {
            fragment.mListView.toRefreshing();
            fragment.pageId = 1;
        }
    }
}
