/*
 * Handles the follow-relation reply requested for a page of broadcaster groups in
 * FindingsBroadcasterFragmentNew. Each nested user is matched by uid against the reply's data
 * array, so rows already in the list show their follow state without a reload.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemListModel;
import com.ximalaya.ting.android.model.broadcast.FindingsBroadcasterItemModel;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.Iterator;
import java.util.List;

/**
 * Copies follow flags from a relation response onto the nested entries of each item in the list,
 * then refreshes the shown rows.
 */
class FollowStatusCallback extends ApiCallback {

	final List list;
	final FindingsBroadcasterFragmentNew broadcasterFragment;

	FollowStatusCallback(
			FindingsBroadcasterFragmentNew findingsBroadcasterFragmentNew,
			List list2) {
		broadcasterFragment = findingsBroadcasterFragmentNew;
		list = list2;
	}

	/**
	 * Network errors are ignored, and rows keep their current follow flags.
	 */
	@Override
	public void onNetworkError(int code, String message) {
	}

	@Override
	public void onResponse(String ret) {
		// A null body is skipped. If the data array is missing, ja.size() throws once a nested
		// user is reached, and the catch leaves the remaining flags unchanged.
		if (ret != null)
			try {
				JSONObject jsonObj = JSON.parseObject(ret);
				JSONArray ja = jsonObj.getJSONArray("data");
				Iterator iterator = list.iterator();
				while (iterator.hasNext()) {
					FindingsBroadcasterItemModel item = (FindingsBroadcasterItemModel) iterator
							.next();
					if (item.list != null) {
						Iterator iterator1 = item.list.iterator();
						while (iterator1.hasNext()) {
							FindingsBroadcasterItemListModel m = (FindingsBroadcasterItemListModel) iterator1
									.next();
							// Scans the data array in a straight line for each user; the first
							// matching uid wins, and users absent from the data keep their old
							// flag.
							int j = 0;
							while (j < ja.size()) {
								if (m.uid == ja.getJSONObject(j).getLongValue(
										"uid")) {
									m.is_follow = ja.getJSONObject(j)
											.getBooleanValue("isFollow");
									break;
								} else {
									j++;
								}
							}
						}
					}
				}
				// mAdapter is null once the view is gone.
				if (broadcasterFragment.mAdapter != null) {
					broadcasterFragment.mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}

	}
}
