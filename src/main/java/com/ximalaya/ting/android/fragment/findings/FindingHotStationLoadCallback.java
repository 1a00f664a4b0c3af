package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.broadcast.StationCategory;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.ApiCallback;

import java.util.List;

/**
 * Puts one page of anchor categories (m/explore_user_index) into the list: page 1 replaces the
 * categories, later pages are appended; then asks for the follow flags of a logged-in user.
 */
class FindingHotStationLoadCallback extends ApiCallback {
    final FindingHotStationCategoryFragment fragment;

    FindingHotStationLoadCallback(FindingHotStationCategoryFragment owner) {
        fragment = owner;
    }

    @Override
    public void onStart() {
        fragment.mIsLoading = true;
    }

    @Override
    public void onFinish() {
        fragment.mIsLoading = false;
    }

    @Override
    public void onError(int code, String message) {
        if (!fragment.isAdded())
            return;
        fragment.showToast("亲，网络错误啦，请稍后再试！");
        fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.NO_CONNECTION);
    }

    @Override
    public void onSuccess(String response) {
        if (!fragment.isAdded())
            return;
        JSONObject object = null;
        try {
            object = TextUtils.isEmpty(response) ? null : JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (object == null || object.getIntValue("ret") != 0) {
            fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.NO_DATA);
            return;
        }
        fragment.mMaxPageId = object.getIntValue("maxPageId");
        List<StationCategory> list = null;
        try {
            list = JSON.parseArray(object.getString("list"), StationCategory.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null || list.size() == 0) {
            fragment.showFooterView(FindingHotStationCategoryFragment.FooterView.NO_DATA);
            return;
        }
        if (fragment.mPageId == 1) {
            fragment.mCategorys.clear();
        }
        fragment.mCategorys.addAll(list);
        fragment.mAdapter.notifyDataSetChanged();
        // Groups can't be tapped open, so each category shows its grid expanded.
        for (int i = 0; i < fragment.mCategorys.size(); i++) {
            fragment.mListView.expandGroup(i);
        }
        fragment.mPageId++;
        if (UserInfoMannage.hasLogined()) {
            fragment.loadFollowStatus();
        }
        fragment.showFooterView(fragment.moreDataAvailable()
                ? FindingHotStationCategoryFragment.FooterView.MORE
                : FindingHotStationCategoryFragment.FooterView.HIDE_ALL);
    }
}
