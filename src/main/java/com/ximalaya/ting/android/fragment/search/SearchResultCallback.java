package com.ximalaya.ting.android.fragment.search;

import android.view.View;

import com.ximalaya.ting.android.model.search.AssociateModel;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Result of one search page: parsed by the section of the scope it was made in, then the sort bar
 * is set up for that scope. A reply for a scope that is no longer chosen is dropped.
 */
class SearchResultCallback extends ApiCallback
{
	final WordAssociatedFragment fragment;
	final AssociateModel model;
	SearchResultCallback(WordAssociatedFragment fragment, AssociateModel model) 
	{
		this.fragment = fragment;
		this.model = model;
	}

	@Override
	public void onStart() 
	{
		fragment.mIsLoading = true;
	}

	@Override
	public void onFinish() 
	{
		fragment.mIsLoading = false;
	}

	@Override
	public void onSuccess(String content) 
	{
		if (!fragment.isAdded() || !model.type.equals(fragment.getSearchScope()))
		{
			return;
		}
		if ("album".equals(model.type))
		{
			fragment.parseSearchAlbum(content);
		}
		else if ("user".equals(model.type))
		{
			fragment.parseSearchPerson(content);
		}
		else if ("sound".equals(model.type))
		{
			fragment.parseSearchSound(content);
		}
		else
		{
			fragment.parseSearchAll(content);
		}
		fragment.initSortHeader();
	}

	@Override
	public void onError(int code, String message) 
	{
		if (!fragment.isAdded())
		{
			return;
		}
		fragment.showToast("网络错误，请重试");
		fragment.mFooterView.setVisibility(View.GONE);
	}
}
