/*
 * Pages search results. When the list comes to rest near its end and the fragment's page counters
 * show more results remain, it shows the footer and asks the fragment to load the next page for
 * the current word and scope. Otherwise it hides the footer. Only the album, person and sound
 * result adapters page this way.
 */
package com.ximalaya.ting.android.fragment.search;

import android.view.View;
import android.widget.AbsListView;

import com.ximalaya.ting.android.adapter.SearchAlbumAdapterNew;
import com.ximalaya.ting.android.adapter.SearchPersonAdapter;
import com.ximalaya.ting.android.adapter.SearchSoundAdapter;
import com.ximalaya.ting.android.model.search.AssociateModel;

class LoadMoreScrollListener implements AbsListView.OnScrollListener
{
	final WordAssociatedFragment fragment;
	LoadMoreScrollListener(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) 
		{
			if (fragment.mAdapter instanceof SearchAlbumAdapterNew || fragment.mAdapter instanceof SearchPersonAdapter || fragment.mAdapter instanceof SearchSoundAdapter)
			{
				int count = view.getCount();
				// The trigger point is five rows before the end, or one row for short lists. With
				// 20 rows the threshold becomes 15, so loading starts once position 16 is the last
				// visible.
				if (count > 5)
				{
					count -= 5;
				}
				else
				{
					count -= 1;
				}
				// With page 3 and size 20 this needs 40 <= mTotal.
				if (view.getLastVisiblePosition() > count && (fragment.mPageId - 1) * fragment.mPageSize <= fragment.mTotal)
				{
					// Skips a second request while one is already running. The footer stays
					// visible meanwhile.
					if (!fragment.mIsLoading) 
					{
						fragment.mFooterView.setVisibility(View.VISIBLE);
						fragment.mFooterView.setText("加载更多结果...");
						
						AssociateModel model = new AssociateModel();
						model.title = fragment.getSearchWord();
						model.type = fragment.getSearchScope();
						fragment.loadSearch(model);
					}
				}
				else
				{
					fragment.mFooterView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{

	}

}
