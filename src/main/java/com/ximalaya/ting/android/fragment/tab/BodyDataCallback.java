package com.ximalaya.ting.android.fragment.tab;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.sound.HotSoundCategory;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

/**
 * The hot sounds of each category (m/index_hotsounds) fill the list below the header, every group
 * open.
 */
class BodyDataCallback extends ApiCallback {
	final FindingHotFragmentNew fragment;

	BodyDataCallback(FindingHotFragmentNew f) {
		fragment = f;
	}

	@Override
	public void onSuccess(String content) {
		if (!fragment.canGoon() || TextUtils.isEmpty(content) || fragment.mAdapter == null) {
			return;
		}
		List<HotSoundCategory> list = null;
		try {
			JSONObject json = JSON.parseObject(content);
			if (json != null && json.getIntValue("ret") == 0) {
				list = JSON.parseArray(json.getString("list"), HotSoundCategory.class);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list == null) {
			return;
		}
		fragment.mHotSounds.clear();
		fragment.mHotSounds.addAll(list);
		fragment.mAdapter.notifyDataSetChanged();
		for (int i = 0; i < fragment.mHotSounds.size(); i++) {
			fragment.mListView.expandGroup(i);
		}
	}

	@Override
	public void onError(int code, String message) {
	}
}
