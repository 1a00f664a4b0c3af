package com.ximalaya.ting.android.fragment.search;

import com.ximalaya.ting.android.model.search.AssociateModel;

import java.util.List;

/**
 * The history panel's callbacks: a tapped word is put in the box and searched in its scope,
 * "clear" empties the stored history, and the history read from storage becomes the screen's own.
 */
class HistoryHotItemClickListener implements SearchHistoryHotFragment.OnItemClickListener
{
	final WordAssociatedFragment fragment;
	HistoryHotItemClickListener(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(String word, String scope) 
	{
		fragment.mFromUser = true;
		fragment.mSearchText.setText(word);
		fragment.mSearchText.setSelection(fragment.mSearchText.length());
		fragment.onHotKeyWordItemClick(word, scope);
	}

	@Override
	public void onClearHistory() 
	{
		fragment.clearHistory();
	}

	@Override
	public void onHistoryLoaded(List<AssociateModel> history) 
	{
		// Words searched since the screen opened come first; the stored ones follow them.
		for (AssociateModel model : history)
		{
			boolean known = false;
			for (AssociateModel own : fragment.mHistoryList)
			{
				if (own.title != null && own.title.equals(model.title))
				{
					known = true;
					break;
				}
			}
			if (!known && fragment.mHistoryList.size() < WordAssociatedFragment.HISTORY_COUNT)
			{
				fragment.mHistoryList.add(model);
			}
		}
	}
}
