package com.ximalaya.ting.android.fragment.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.search.SearchPerson;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Marks which of the people found the user follows (status keyed by uid, 1 when followed).
 * Errors are ignored.
 */
class FollowStatusCallback extends ApiCallback
{
	final WordAssociatedFragment fragment;
	FollowStatusCallback(WordAssociatedFragment fragment) 
	{
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) 
	{
		if (!fragment.isAdded() || TextUtils.isEmpty(content))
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
		JSONObject status = jobj.getJSONObject("status");
		if (status == null)
		{
			return;
		}
		for (Object obj : fragment.mDataList)
		{
			if (obj instanceof SearchPerson)
			{
				SearchPerson person = (SearchPerson) obj;
				person.is_follow = status.getIntValue("" + person.uid) == 1;
			}
		}
		if (fragment.mAdapter != null)
		{
			fragment.mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onError(int code, String message) 
	{
	}
}
