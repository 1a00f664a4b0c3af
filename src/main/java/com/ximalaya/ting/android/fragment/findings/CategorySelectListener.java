/*
 * Applies a category picked from the grid menu: it stores the category, calls updateTitle for the
 * "全部" entry or shows any other title, closes the popup, and reloads from page 1 unless a load is
 * already running.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.ximalaya.ting.android.view.filter.ViewGridMenu;

class CategorySelectListener implements ViewGridMenu.OnSelectListener {

	final FindingsBroadcasterListFragment listFragment;

	CategorySelectListener(FindingsBroadcasterListFragment findingsBroadcasterListFragment) {
		listFragment = findingsBroadcasterListFragment;
	}

	@Override
	public void getValue(String category, String title) {
		listFragment.category = category;
		if (title != null && !title.equals("")) {
			if (title.equals("全部"))
				listFragment.updateTitle();
			else
				listFragment.setTitleText(title);
		}
		listFragment.popupWindow.dismiss();
		if (!listFragment.loadingNextPage) {
			listFragment.mListView.onRefresh();
			listFragment.pageId = 1;
			listFragment.loadDataListData();
		}

	}
}
