package com.ximalaya.ting.android.fragment.search;

import android.text.TextUtils;
import android.view.View;

/**
 * Focus on an empty search box shows the history panel again.
 */
class SearchFocusListener implements View.OnFocusChangeListener
{
	final WordAssociatedFragment fragment;
	SearchFocusListener(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		if (hasFocus && TextUtils.isEmpty(fragment.getSearchWord()))
		{
			fragment.addHistoryHotFrag();
		}
	}
}
