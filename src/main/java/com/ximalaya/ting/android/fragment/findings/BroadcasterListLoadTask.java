/*
 * Loads one page of broadcasters in the current category in the background for
 * FindingsBroadcasterListFragment. onPreExecute marks the fragment as loading. The background step
 * fetches the page, records the total count from the first response, and for a logged-in user
 * makes a second request to find which broadcasters are followed. onPostExecute hands the list to
 * applyResult, which replaces the data for page 1 or appends it for later pages and then advances
 * pageId.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class BroadcasterListLoadTask extends MyAsyncTask {
	final FindingsBroadcasterListFragment listFragment;

	BroadcasterListLoadTask(
			FindingsBroadcasterListFragment findingsBroadcasterListFragment) {
		this.listFragment = findingsBroadcasterListFragment;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// Routes the untyped entry point to the typed method below.
		return doInBackground();
	}

	@Override
	protected void onPreExecute() {
		listFragment.loadingNextPage = true;
		listFragment.showReloadLayout(false);
	}

	protected List<Broadcaster> doInBackground(Void... params) {
		List<Broadcaster> list = null;
		String url = AppConstants.mobileUrl + "m/ca/category_user_list";
		HashMap<String, String> paramap = new HashMap<String, String>();
		paramap.put("page", listFragment.pageId + "");
		paramap.put("per_page", listFragment.pageSize + "");
		paramap.put("category", listFragment.category);
		// Type 1 adds an extra condition parameter that narrows the request.
		if (listFragment.type == 1) {
			paramap.put("condition", "xinjinbozhu");
		}
		HttpUtil mHttpUtil = new HttpUtil(listFragment.mCon);
		String s = mHttpUtil.executeGet(url, paramap);
		Logger.log("result:" + s);
		try {
			JSONObject jsonObj = JSON.parseObject(s);
			String reString = jsonObj.get("ret").toString();
			// totalCount is set only while it is still 0, so later pages keep the first value, and
			// a reply with no count leaves it at 0.
			if (listFragment.totalCount == 0) {
				listFragment.totalCount = jsonObj.getIntValue("count");
			}
			// A ret other than "0" leaves list null, and applyResult reports that as missing
			// network data.
			if ("0".equals(reString)) {
				String listJson = jsonObj.getString("list");
				list = JSON.parseArray(listJson, Broadcaster.class);
			}
		} catch (Exception e) {
			Logger.log((new StringBuilder()).append("解析json异常：")
					.append(e.getMessage()).append(Logger.getLineInfo())
					.toString());
		}
		/**
		 * 处理是否已经关注了
		 */
		if (list != null) {
			if (UserInfoMannage.hasLogined()) {
				// Builds a comma-separated uid parameter; for uids 5, 9 and 12 it becomes
				// "5,9,12".
				StringBuilder sb = null;
				for (Broadcaster model : list) {
					if (sb == null)
						sb = new StringBuilder();
					else
						sb.append(",");
					sb.append(model.uid);
				}
				String url2 = AppConstants.mobileUrl + "mobile/user/relation";
				HashMap<String, String> paramap2 = new HashMap<String, String>();
				paramap2.put("uids", sb + "");
				HttpUtil mHttpUtil2 = new HttpUtil(listFragment.mCon);
				String result = mHttpUtil2.executeGet(url2, paramap2);
				try {
					JSONObject jsonObj2 = JSON.parseObject(result);
					JSONArray ja = jsonObj2.getJSONArray("data");
					// Each broadcaster takes is_follow from the first relation entry with a
					// matching uid, and broadcasters with no entry keep their parsed value. A
					// failed relation request is swallowed, so the page is still returned.
					for (Broadcaster model : list) {
						for (int j = 0; j < ja.size(); j++) {
							if (model.uid == ja.getJSONObject(j)
									.getLongValue("uid")) {
								model.is_follow = ja.getJSONObject(j)
										.getBooleanValue("isFollow");
								break;
							}
						}
					}

				} catch (Exception e) {
				}
			}
		}
		return list;
	}

	@Override
	protected void onPostExecute(Object result) {
		applyResult((List) result);
	}


	protected void applyResult(final List<Broadcaster> list) {
		if (!listFragment.isAdded()) {
			return;
		}
		// The flag is cleared before the null check, so a failed load does not block later loads.
		listFragment.loadingNextPage = false;
		if (list == null) {
			listFragment.showReloadLayout(true);
			listFragment.showToast("无网络数据");
		} else {
			if (listFragment.pageId == 1) {
				long animationLeftTime = listFragment.getAnimationLeftTime();
				// For the first page, the swap waits out any remaining entry animation through a
				// posted runnable.
				if (animationLeftTime > 0) {
					listFragment.mListView.postDelayed(new ApplyResultRunnable(BroadcasterListLoadTask.this, list), animationLeftTime);
				} else {
					listFragment.mListView.onRefreshComplete();
					listFragment.dataList.clear();
					listFragment.dataList.addAll(list);
					listFragment.mAdapter.notifyDataSetChanged();
				}
			} else {
				listFragment.mListView.onRefreshComplete();
				listFragment.dataList.addAll(list);
				listFragment.mAdapter.notifyDataSetChanged();
			}
			// pageId moves only on success, so a retry asks for the same page again.
			listFragment.pageId++;
			listFragment.showReloadLayout(false);
		}
	}

}
