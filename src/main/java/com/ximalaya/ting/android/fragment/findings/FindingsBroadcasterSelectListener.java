/*
 * Applies a category chosen in the grid's filter menu. It stores the category, updates the title
 * (calling updateTitle for 全部), closes the popup and, when no page is loading, shows the refresh
 * indicator and reloads from page 1.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.filter.ViewGridMenu;

class FindingsBroadcasterSelectListener implements ViewGridMenu.OnSelectListener {
    final FindingsBroadcasterFragment fragment;

    FindingsBroadcasterSelectListener(FindingsBroadcasterFragment owner) {
        fragment = owner;
    }

    @Override
    public void getValue(String category, String title) {
        fragment.category = category;
        if (title != null && !title.equals("")) {
            if (title.equals("全部")) {
                fragment.updateTitle();
            } else {
                fragment.setTitleText(title);
            }
        }
        fragment.popupWindow.dismiss();
        // During a running load, only the category and title change; no new load starts.
        if (!fragment.loadingNextPage) {
            fragment.mPullRefreshGridView.setRefreshing();
            fragment.pageId = 1;
            fragment.loadDataListData();
        }
    }
}
