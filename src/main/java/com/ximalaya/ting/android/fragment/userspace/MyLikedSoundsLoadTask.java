/*
 * Fetches one page of liked sounds in the background and merges it into the fragment's list on the
 * UI thread. It queries the user's own liked sounds, or another user's when toUid is non-zero,
 * sending uid and token when logged in. The result updates dataList, the footer, the empty view
 * and the reload view, and advances pageId. loadingNextPage stays true from onPreExecute until
 * handleSoundsResult passes its canGoon check, and other listeners read that flag before starting
 * a load.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.model.sound.SoundModel;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class MyLikedSoundsLoadTask extends MyAsyncTask<Void, Void, List<SoundModel>> {

    final MyLikedSoundsFragment myLikedSoundsFragment;

    MyLikedSoundsLoadTask(MyLikedSoundsFragment fragment)
    {
        myLikedSoundsFragment = fragment;
    }

	@Override
	protected void onPreExecute() {
		myLikedSoundsFragment.loadingNextPage = true;
		myLikedSoundsFragment.showReloadLayout(false);
	}

	@Override
	protected List<SoundModel> doInBackground(Void... params) {
		return this.fetchSounds(params);
	}

	@Override
	protected void onPostExecute(List<SoundModel> result) {
		this.handleSoundsResult(result);
	}

	protected List<SoundModel> fetchSounds(Void... params) {
		String requestUrl = ApiUrls.MY_LIKED_SOUNDS;
		List<SoundModel> soundList = null;
		final HashMap<String, String> map = new HashMap<String, String>();
		if(myLikedSoundsFragment.loginInfoModel != null) {
			map.put("uid", myLikedSoundsFragment.loginInfoModel.uid + "");
			map.put("token", myLikedSoundsFragment.loginInfoModel.token);
		}
		// A non-zero toUid switches to the other-user endpoint and adds toUid to the request; zero
		// keeps the own-likes endpoint.
		if(0l != myLikedSoundsFragment.toUid) {
			map.put("toUid", myLikedSoundsFragment.toUid + "");
			requestUrl  = ApiUrls.USER_LIKED_SOUNDS;
		}
		map.put("pageId", myLikedSoundsFragment.pageId + "");
		map.put("pageSize", myLikedSoundsFragment.pageSize + "");
		HttpUtil util = new HttpUtil(myLikedSoundsFragment.mCon);
		String result = util.executeGet(requestUrl, map);
		Logger.log("result:" + result);
		try {
			JSONObject jsonObject = JSON.parseObject(result);
			String ret = jsonObject.get("ret").toString();
			// totalCount is read only while it is still 0, so the first reply sets it for later
			// paging checks.
			if (myLikedSoundsFragment.totalCount == 0) {
				myLikedSoundsFragment.totalCount = jsonObject.getIntValue("totalCount");
			}
			// Only a "ret" of "0" yields a list; any other code, a missing field or bad JSON
			// leaves soundList null, and the UI treats that as a failed load.
			if ("0".equals(ret)) {
				soundList = JSON.parseArray(jsonObject.get("list").toString(), SoundModel.class);
			}
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return soundList;
	}

	protected void handleSoundsResult(List<SoundModel> result) {
		if (!myLikedSoundsFragment.canGoon())
			return;
		myLikedSoundsFragment.loadingNextPage = false;
		myLikedSoundsFragment.mPullToRefreshExpandableListView.onRefreshComplete();
		if(result != null && result.size() > 0) {
			myLikedSoundsFragment.showEmptyView(false);
		} else {
			myLikedSoundsFragment.showEmptyView(true);
		}
		// A null result shows the reload layout and a toast; the footer switches to no-data only
		// when earlier pages are still shown.
		if (result == null) {
			myLikedSoundsFragment.showReloadLayout(true);
			Toast toast = Toast.makeText(myLikedSoundsFragment.mCon, "无网络数据", Toast.LENGTH_SHORT);
			toast.show();
            if (myLikedSoundsFragment.dataList.size() > 0) {
                myLikedSoundsFragment.showFooterView(MyLikedSoundsFragment.FooterState.NO_DATA);
            }
		} else {
			// Page 1 replaces the list, as after a pull-to-refresh; later pages are appended.
			if (myLikedSoundsFragment.pageId == 1) {
				myLikedSoundsFragment.dataList.clear();
				myLikedSoundsFragment.dataList.addAll(result);
				myLikedSoundsFragment.mSoundsHotAdapter.notifyDataSetChanged();
			} else {
				myLikedSoundsFragment.dataList.addAll(result);
				myLikedSoundsFragment.mSoundsHotAdapter.notifyDataSetChanged();
			}
			if (myLikedSoundsFragment.moreDataAvailable()) {
				myLikedSoundsFragment.showFooterView(MyLikedSoundsFragment.FooterState.MORE);
			} else {
				myLikedSoundsFragment.showFooterView(MyLikedSoundsFragment.FooterState.HIDE_ALL);
			}
			// pageId advances only on success, so the next load asks again for a page that failed.
			myLikedSoundsFragment.pageId++;
			myLikedSoundsFragment.showReloadLayout(false);
		}
	}
	
}
