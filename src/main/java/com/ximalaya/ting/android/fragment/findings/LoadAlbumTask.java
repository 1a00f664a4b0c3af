package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * Loads one page of the focus entry's albums (m/focus_list) and puts it into the grid: page 1
 * replaces the albums, later pages are appended.
 */
class LoadAlbumTask extends MyAsyncTask<Void, Void, List<HotAlbum>> {
	final FocusAlbumListFragment fragment;

	LoadAlbumTask(FocusAlbumListFragment focusAlbumListFragment) {
		fragment = focusAlbumListFragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.loadingNextPage = true;
		fragment.showReloadLayout(false);
	}

	@Override
	protected List<HotAlbum> doInBackground(Void... params) {
		String url = AppConstants.mobileUrl + "m/focus_list";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("page", fragment.pageId + "");
		map.put("per_page", fragment.pageSize + "");
		map.put("type", fragment.type);
		map.put("id", fragment.id);
		String result = new HttpUtil(fragment.mCon).executeGet(url, map);
		Logger.log("result:" + result);
		try {
			JSONObject object = JSON.parseObject(result);
			if (fragment.totalCount == 0)
				fragment.totalCount = object.getIntValue("count");
			if ("0".equals(object.getString("ret")))
				return JSON.parseArray(object.getString("list"), HotAlbum.class);
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<HotAlbum> list) {
		if (fragment.mCon == null || !fragment.isAdded())
			return;
		fragment.loadingNextPage = false;
		fragment.mPullRefreshGridView.onRefreshComplete();
		if (list == null) {
			fragment.showReloadLayout(true);
			fragment.showToast("无网络数据");
		} else {
			if (fragment.pageId == 1)
				fragment.dataList.clear();
			fragment.dataList.addAll(list);
			fragment.mAdapter.notifyDataSetChanged();
			fragment.pageId++;
			fragment.showReloadLayout(false);
		}
	}
}
