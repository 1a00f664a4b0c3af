package com.ximalaya.ting.android.fragment.tab;

import android.view.View;
import android.widget.AdapterView;

/**
 * Category cell: opens that category.
 */
class CategoryItemClickListener2 implements AdapterView.OnItemClickListener {
	final FindingHotFragmentNew fragment;

	CategoryItemClickListener2(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.gotoCategory(position);
	}
}
