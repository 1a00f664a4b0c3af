/*
 * Handles the network reply for a page of broadcaster groups on FindingsBroadcasterFragmentNew. A
 * successful reply is parsed into item models, and for a logged-in user the follow states are
 * requested separately through loadUserInfo. The first page replaces the shown data, possibly only
 * after the remaining animation time, while later pages are appended; in both cases pageId then
 * advances. onFinish clears the loading flag and closes the refresh indicator.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

import java.util.List;

class BroadcasterListCallback extends ApiCallback {
	final FindingsBroadcasterFragmentNew broadcasterFragment;

	BroadcasterListCallback(
			FindingsBroadcasterFragmentNew findingsBroadcasterFragmentNew) {
		broadcasterFragment = findingsBroadcasterFragmentNew;
	}

	@Override
	public void onFinish() {
		broadcasterFragment.loadingNextPage = false;
		broadcasterFragment.mListView.onRefreshComplete();
		super.onFinish();
	}

	@Override
	public void onNetworkError(int code, String message) {
		broadcasterFragment.showReloadLayout(true);
		broadcasterFragment.showToast("无网络数据");
	}

	@Override
	public void onResponse(String ret) {
		List list;
		JSONObject jsonObj;

		list = null;
		jsonObj = null;
		try {
			jsonObj = JSON.parseObject(ret);

			// A ret other than "0" returns without touching the list or the reload layout; a reply
			// with no ret throws and ends in the catch.
			if (!"0".equals(jsonObj.get("ret").toString())) {
				return;
			} else {
				String listJson = jsonObj.getString("list");
				list = JSON.parseArray(listJson, FindingsBroadcasterItemModel.class);
			}
			if (list == null) {
				broadcasterFragment.showReloadLayout(true);
				broadcasterFragment.showToast("无网络数据");
				broadcasterFragment.mListView.onRefreshComplete();
			} else {
				if (UserInfoMannage.hasLogined())
					broadcasterFragment.loadUserInfo(list);
				if (broadcasterFragment.pageId == 1) {
					final long animationLeftTime = broadcasterFragment
							.getAnimationLeftTime();
					// While the first page's entry animation is still running, the update is
					// posted to run when it ends rather than applied at once.
					if (animationLeftTime > 0L) {
						broadcasterFragment.mListView.postDelayed(
								new RefreshListRunnable(BroadcasterListCallback.this, list), animationLeftTime);
					} else {
						broadcasterFragment.mListView.onRefreshComplete();
						broadcasterFragment.dataList.clear();
						broadcasterFragment.list.addAll(list);
						broadcasterFragment.mAdapter.notifyDataSetChanged();
					}
				} else {
					broadcasterFragment.mListView.onRefreshComplete();
					broadcasterFragment.list.addAll(list);
					broadcasterFragment.mAdapter.notifyDataSetChanged();
				}
				// pageId advances only after a parsed page, so a failed load asks for the same
				// page again.
				broadcasterFragment.pageId++;
				broadcasterFragment.showReloadLayout(false);
			}
		} catch (Exception e) {
			Logger.log((new StringBuilder()).append("解析json异常：")
					.append(e.getMessage()).append(Logger.getLineInfo())
					.toString());
		}

	}

}
