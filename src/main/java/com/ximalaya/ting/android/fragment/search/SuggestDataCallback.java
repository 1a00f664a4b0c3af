package com.ximalaya.ting.android.fragment.search;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.adapter.AssocicateAdapter;
import com.ximalaya.ting.android.model.search.AssociateModel;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

/**
 * Shows the suggestions for the typed words, as long as the list still shows suggestions.
 */
class SuggestDataCallback extends ApiCallback
{
	final WordAssociatedFragment fragment;
	SuggestDataCallback(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) 
	{
		if (!fragment.isAdded() || TextUtils.isEmpty(content) || !(fragment.mAdapter instanceof AssocicateAdapter))
		{
			return;
		}
		JSONObject jobj = null;
		try 
		{
			jobj = JSON.parseObject(content);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		if (jobj == null || jobj.getIntValue("ret") != 0)
		{
			return;
		}
		List<AssociateModel> list = null;
		try 
		{
			list = JSON.parseArray(jobj.getString("list"), AssociateModel.class);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		fragment.mDataList.clear();
		if (list != null)
		{
			fragment.mDataList.addAll(list);
		}
		fragment.mFooterView.setVisibility(View.GONE);
		fragment.mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int code, String message) 
	{
	}
}
