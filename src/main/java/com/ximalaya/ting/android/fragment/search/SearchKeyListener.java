package com.ximalaya.ting.android.fragment.search;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key of the keyboard searches the typed words.
 */
class SearchKeyListener implements View.OnKeyListener
{
	final WordAssociatedFragment fragment;
	SearchKeyListener(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_ENTER)
		{
			if (event.getAction() == KeyEvent.ACTION_UP)
			{
				fragment.search(fragment.getSearchWord(), fragment.getSearchScope(), true);
			}
			return true;
		}
		return false;
	}
}
