package com.ximalaya.ting.android.fragment.search;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Typing in the search box: an empty box brings back the history panel, typed words ask for
 * suggestions. Text the screen puts in itself (mFromUser) asks for none.
 */
class SearchTextWatcher implements TextWatcher
{
	final WordAssociatedFragment fragment;
	SearchTextWatcher(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) 
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) 
	{
	}

	@Override
	public void afterTextChanged(Editable s) 
	{
		String word = s.toString().trim();
		if (TextUtils.isEmpty(word))
		{
			fragment.mHasSearched = false;
			fragment.mSortHeader.setVisibility(View.GONE);
			fragment.mDataList.clear();
			if (fragment.mAdapter != null)
			{
				fragment.mAdapter.notifyDataSetChanged();
			}
			fragment.mFooterView.setVisibility(View.GONE);
			fragment.addHistoryHotFrag();
			return;
		}
		if (fragment.mFromUser)
		{
			fragment.mFromUser = false;
			return;
		}
		fragment.mHasSearched = false;
		fragment.mSortHeader.setVisibility(View.GONE);
		fragment.removeHistoryHotFragment();
		fragment.loadSuggestData(word, fragment.getSearchScope());
	}
}
