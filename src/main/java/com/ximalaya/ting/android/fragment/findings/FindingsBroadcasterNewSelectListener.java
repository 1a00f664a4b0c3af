/*
 * Applies a category picked in the filter menu. It stores the category and sets the title, calling
 * updateTitle for the 全部 entry. It then closes the popup and, unless a page is loading, restarts
 * from page 1.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.filter.ViewGridMenu;

class FindingsBroadcasterNewSelectListener implements ViewGridMenu.OnSelectListener {
    final FindingsBroadcasterFragmentNew fragment;

    FindingsBroadcasterNewSelectListener(FindingsBroadcasterFragmentNew owner) {
        fragment = owner;
    }

    @Override
    public void getValue(String category, String title) {
        fragment.category = category;
        if (!(title == null || title.equals(""))) {
            if (title.equals("全部")) {
                fragment.updateTitle();
            } else {
                fragment.setTitleText(title);
            }
        }
        fragment.popupWindow.dismiss();
        // During a running load, the new category is stored but no reload is started.
        if (!fragment.loadingNextPage) {
            fragment.mListView.toRefreshing();
            fragment.pageId = 1;
            fragment.loadDataListData();
        }
    }
}
