package com.ximalaya.ting.android.fragment.search;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

/**
 * Marks which of the albums found the user has collected (status keyed by album id, 1 when
 * collected). Errors are ignored.
 */
class AlbumSubscribeStatusCallback extends ApiCallback
{
	final WordAssociatedFragment fragment;
	final List<SearchAlbum> albums;
	AlbumSubscribeStatusCallback(WordAssociatedFragment fragment, List<SearchAlbum> albums) 
	{
		this.fragment = fragment;
		this.albums = albums;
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
		for (SearchAlbum album : albums)
		{
			album.isFavorite = status.getIntValue("" + album.id) == 1;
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
