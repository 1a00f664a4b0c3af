/*
 * Handles taps on the search list, choosing the behaviour by the adapter currently behind it.
 * Associate rows reset the list and hand the entry to the fragment. Keyword rows fill an empty
 * search box and start a hot-word search. Rows from the result adapters open the tapped result.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.ximalaya.ting.android.adapter.AssocicateAdapter;
import com.ximalaya.ting.android.adapter.KeyWordAdapter;
import com.ximalaya.ting.android.adapter.SearchAlbumAdapterNew;
import com.ximalaya.ting.android.adapter.SearchAllAdapterNew;
import com.ximalaya.ting.android.adapter.SearchPersonAdapter;
import com.ximalaya.ting.android.adapter.SearchSoundAdapter;
import com.ximalaya.ting.android.model.search.AssociateModel;

class SearchItemClickListener implements AdapterView.OnItemClickListener
{
	final WordAssociatedFragment fragment;
	SearchItemClickListener(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// Header rows come before data rows, so with one header a tap at position 3 reads data
		// index 2. Taps on headers or footers fall outside the range and are ignored.
		int pos = position - fragment.mListView.getHeaderViewsCount();
		if (pos >= 0 && pos < fragment.mDataList.size())
		{
			ListAdapter adapter = fragment.mListView.getAdapter();
			// A list with headers or footers wraps its adapter, so the real adapter is unwrapped
			// before the type checks.
			if (adapter instanceof WrapperListAdapter)
			{
				adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof AssocicateAdapter) 
			{
				Object obj = fragment.mDataList.get(pos);
				if (obj instanceof AssociateModel)
				{
					AssociateModel associate = (AssociateModel) obj;
				
					// A word the user has already typed is kept. The row's title fills the box
					// only when the box is empty.
					if ("".equals(fragment.mSearchText.getEditableText().toString()) && !"".equals(associate.title))
					{
						fragment.mFromUser = true;
						fragment.mSearchText.setText(associate.title);
					}
				
					//重置搜索页
					fragment.mPageId = 1;
					fragment.mDataList.clear();
					fragment.mAdapter.notifyDataSetChanged();
					
					// History and hot-word rows search at once with the row's own title and type.
					// Suggestion rows go to the fragment's suggestion handler instead.
					int type = ((AssocicateAdapter) adapter).getAdapterType();
					if (type == AssocicateAdapter.KEYWORD_TYPE_SUGGEST)
					{
						fragment.onSuggestItemClick(associate);
					}
					else if (type == AssocicateAdapter.KEYWORD_TYPE_HISTORY)
					{
						fragment.search(associate.title, associate.type, true);
					}
					else if (type == AssocicateAdapter.KEYWORD_TYPE_HOT_WORD)
					{
						fragment.search(associate.title, associate.type, true);
					}
				}
			}
			else if (adapter instanceof KeyWordAdapter) 
			{
				// The hot-word list is read with the same index as the data list, so a missing or
				// empty list ends the tap early.
				if (fragment.mHotKeyWords == null || fragment.mHotKeyWords.size() == 0)
				{
					return;
				}
				String value = fragment.mHotKeyWords.get(pos);
			
				if ("".equals(fragment.mSearchText.getEditableText().toString()))
				{
					fragment.mFromUser = true;
					fragment.mSearchText.setText(value);
				}
				fragment.onHotKeyWordItemClick(value, fragment.getSearchScope());
				
				//重置搜索页
				fragment.mDataList.clear();
				fragment.mAdapter.notifyDataSetChanged();
			}
			else if (adapter instanceof SearchAllAdapterNew
					|| adapter instanceof SearchAlbumAdapterNew
					|| adapter instanceof SearchPersonAdapter
					|| adapter instanceof SearchSoundAdapter)
			{
				if(fragment.mDataList != null && fragment.mDataList.size() >= 0)
				{
					Object obj = fragment.mDataList.get(pos);
					fragment.onSearchResultClick(obj);
				}
			}
		}
	}
	
}
