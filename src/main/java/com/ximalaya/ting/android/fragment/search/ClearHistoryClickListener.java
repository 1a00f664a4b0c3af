/*
 * Clears both the shown list and the stored search history on click, refreshes the adapter, and
 * sets the footer to the no-history message.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;

class ClearHistoryClickListener implements View.OnClickListener
{
	final WordAssociatedFragment fragment;
	ClearHistoryClickListener(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		fragment.mDataList.clear();
		fragment.mHistoryList.clear();
		fragment.mAdapter.notifyDataSetChanged();
		fragment.mFooterView.setText("无历史记录");
	}
	
}
