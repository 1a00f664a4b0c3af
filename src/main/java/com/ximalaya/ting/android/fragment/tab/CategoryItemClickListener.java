/*
 * Routes a tap in the category grid to a category page or to categoryUp/categoryDown. Which one
 * depends on whether the shown list is the full category list plus one extra cell.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;
import android.widget.AdapterView;

class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final FindingsHotFragment fragment;

	CategoryItemClickListener(FindingsHotFragment findingsHotFragment) {
		fragment = findingsHotFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index,
			long id) {
		// With 15 categories and 16 shown cells, index 15 calls categoryUp. In the other layout,
		// index 9 calls categoryDown and every other index opens its category.
		if (fragment.mCategoryList.size() == fragment.tCategoryList.size() + 1) {
			if (index == fragment.tCategoryList.size()) {
				fragment.categoryUp();
			} else {
				fragment.gotoCategory(index);
			}
		} else {
			if (index == 9) {
				fragment.categoryDown();
			} else {
				fragment.gotoCategory(index);
			}
		}
	}
}
