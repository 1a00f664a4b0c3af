/*
 * Handles long presses on search results. A sound row in the combined result adapter, or any row
 * of the sound adapter, is passed with its view to that adapter's long-press handler, and the
 * press is consumed. Every other row or adapter returns false, so normal handling continues.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.ximalaya.ting.android.adapter.SearchAllAdapterNew;
import com.ximalaya.ting.android.adapter.SearchSoundAdapter;
import com.ximalaya.ting.android.model.search.SearchSound;

class SearchItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final WordAssociatedFragment fragment;
	SearchItemLongClickListener(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) 
	{
		ListAdapter adapter = fragment.mListView.getAdapter();
		// The header/footer wrapper is unwrapped to reach the real adapter.
		if (adapter instanceof WrapperListAdapter)
		{
			adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
		}
		
		if (adapter instanceof SearchAllAdapterNew)
		{
			// In the combined list only sound rows get the long-press action. Other row types fall
			// through to false.
			if (((SearchAllAdapterNew) adapter).isSoundItem(position))
			{
				((SearchAllAdapterNew) adapter).handleItemLongClick((SearchSound) ((SearchAllAdapterNew) adapter).getData().get(position), view);
				return true;
			}
			
		}
		else if (adapter instanceof SearchSoundAdapter) 
		{
			((SearchSoundAdapter) adapter).handleItemLongClick((SearchSound) ((SearchSoundAdapter) adapter).getData().get(position), view);
			return true;
		}
		return false;
	}

}
