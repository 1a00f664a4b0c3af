package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.RadioGroup;

import com.ximalaya.ting.android.model.search.AssociateModel;

/**
 * A sort picked on the shown sort bar searches the same words again from page 1 in that order.
 */
class SortCheckedListener implements RadioGroup.OnCheckedChangeListener
{
	final WordAssociatedFragment fragment;
	SortCheckedListener(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) 
	{
		// The scope listener resets the hidden bar to its first button; that is no new search.
		if (group.getVisibility() != View.VISIBLE || !fragment.mHasSearched)
		{
			return;
		}
		fragment.mSort = fragment.getSortStr(checkedId);
		fragment.mPageId = 1;
		fragment.mDataList.clear();
		if (fragment.mAdapter != null)
		{
			fragment.mAdapter.notifyDataSetChanged();
		}
		AssociateModel model = new AssociateModel();
		model.title = fragment.getSearchWord();
		model.type = fragment.getSearchScope();
		fragment.loadSearch(model);
	}
}
