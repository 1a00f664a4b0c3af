/*
 * Loads one page of hot albums in the background for FindingsHotAlbumFragment. onPreExecute sets
 * the loading flag, and the background step requests the page filtered by category and tag.
 * applyResult clears the grid on page 1, then appends through AddAlbumsRunnable, either at once or
 * after the remaining animation time, and advances pageId.
 */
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

class HotAlbumLoadTask extends MyAsyncTask {
	final FindingsHotAlbumFragment albumFragment;

	HotAlbumLoadTask(FindingsHotAlbumFragment findingsHotAlbumFragment) {
		albumFragment = findingsHotAlbumFragment;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return doInBackground();
	}

	@Override
	protected void onPreExecute() {
		albumFragment.loadingNextPage = true;
		albumFragment.showReloadLayout(false);
	}

	protected List<HotAlbum> doInBackground(Void... params) {
		List<HotAlbum> list = null;
		String url = AppConstants.mobileUrl + "m/ca/category_album_list";
		HashMap<String, String> paramap = new HashMap<String, String>();
		paramap.put("page", albumFragment.pageId + "");
		paramap.put("per_page", albumFragment.pageSize + "");
		if (albumFragment.category != null)
			paramap.put("category", albumFragment.category + "");
		// A title containing "全部" sends no tag, so the request covers the whole category.
		if (albumFragment.title != null && !albumFragment.title.contains("全部"))
			paramap.put("tag", albumFragment.title + "");
		HttpUtil mHttpUtil = new HttpUtil(albumFragment.mCon);
		String s = mHttpUtil.executeGet(url, paramap);
		Logger.log("result:" + s);
		try {
			JSONObject jsonObj = JSON.parseObject(s);
			String reString = jsonObj.get("ret").toString();
			// totalCount is taken once, from the first reply, while it is still 0.
			if (albumFragment.totalCount == 0) {
				albumFragment.totalCount = jsonObj.getIntValue("count");
			}
			if ("0".equals(reString)) {
				// If the reply has no list, toString throws here and the catch turns it into a
				// null result.
				String listJson = jsonObj.get("list").toString();
				list = JSON.parseArray(listJson, HotAlbum.class);
			}
		} catch (Exception e) {
			Logger.log((new StringBuilder()).append("解析json异常：")
					.append(e.getMessage()).append(Logger.getLineInfo())
					.toString());
		}
		return list;
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((List) result);
	}

	protected void applyResult(List<HotAlbum> list) {
		if (!albumFragment.isAdded()) {
			return;
		}

		// The flag is cleared before the null check, so a failed load does not block later loads
		// or pull gestures.
		albumFragment.loadingNextPage = false;
		if (list == null) {
			albumFragment.mPullRefreshGridView.onRefreshComplete();
			albumFragment.showReloadLayout(true);
			albumFragment.showToast("无网络数据");
		} else {
			if (albumFragment.pageId == 1) {
				// On page 1 the old items are dropped here, before the append that may be delayed.
				albumFragment.dataList.clear();
			}

			long delay = albumFragment.getAnimationLeftTime();
			Runnable runnable = new AddAlbumsRunnable(HotAlbumLoadTask.this, list);
			if (delay <= 0) {
				runnable.run();
			} else {
				albumFragment.mGridView.postDelayed(runnable, delay);
			}

			// pageId advances even while the append is still pending, so a load started in that
			// window asks for the following page.
			albumFragment.pageId++;
			albumFragment.showReloadLayout(false);
		}
	}

}
