package com.ximalaya.ting.android.fragment.tab;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Consumes group taps, so the hot sound groups always stay open.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	final FindingHotFragmentNew fragment;

	GroupClickListener(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
