/*
 * Drives one page request for the person list and feeds the result into
 * FocusPersonListFragmentNew. onStart sets mIsLoading and shows the loading footer, and shows the
 * full loading view only for page 1. onSuccess parses the reply, stores maxPageId in mMaxPage,
 * replaces or appends mStations, advances mPageId and then requests follow status for the loaded
 * people. onFinish clears mIsLoading and ends the pull-to-refresh state. The refresh and scroll
 * listeners check mIsLoading and mPageId before loading again.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

class PersonListCallback extends ApiCallback {

    private final FocusPersonListFragmentNew fragment;

    PersonListCallback(final FocusPersonListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Clearing mIsLoading here lets the refresh and scroll listeners start another request.
        fragment.mLoading.setVisibility(View.GONE);
        fragment.mIsLoading = false;
        ((PullToRefreshListView)fragment.mListView).onRefreshComplete();
    }

    // 请求错误
    @Override
    public void onFailure(int responseCode, String content) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
    }

    public void onStart() {
        super.onStart();
        if (fragment.mPageId == 1) {
            fragment.mLoading.setVisibility(View.VISIBLE);
        } else {
            fragment.mLoading.setVisibility(View.GONE);
        }
        fragment.mIsLoading = true;
        fragment.showFooterView(BaseListFragment.FooterView.LOADING);
    }

    public void onSuccess(String content) {
        // A reply for a detached fragment is dropped before any view is touched.
        if (!fragment.isAdded())
            return;
        if (TextUtils.isEmpty(content)) {
            fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            return;
        } else {
            JSONObject jobject = null;
            try {
                jobject = JSON.parseObject(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (jobject != null && jobject.getIntValue("ret") == 0) {

                fragment.mMaxPage = jobject.getIntValue("maxPageId");
                String list = jobject.getString("list");
                if (TextUtils.isEmpty(list)) {
                    fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                    return;
                }
                List<Broadcaster> stationList = JSON.parseArray(list, Broadcaster.class);
                if (stationList != null && stationList.size() != 0) {
                    // Page 1 replaces earlier rows, so a pull-to-refresh does not duplicate them;
                    // later pages are appended.
                    if (fragment.mPageId == 1) {
                        fragment.mStations.clear();
                    }
                    fragment.mStations.addAll(stationList);
                    fragment.mAdapter.notifyDataSetChanged();
                    fragment.mPageId++;
                    fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                    // Follow status is requested only after the rows are in mStations, because the
                    // status reply is applied to every item in that list.
                    fragment.loadFollowStatus();
                } else {
                    fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                }
            } else {
                fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            }
        }
    }

}
