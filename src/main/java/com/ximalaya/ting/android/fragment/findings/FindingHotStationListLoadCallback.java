package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

/**
 * Handles one page of anchors (m/explore_user_list); the rows are put in by
 * FindingHotStationLoadedRunnable, after the enter animation when it is still running.
 */
class FindingHotStationListLoadCallback extends ApiCallback {
    final FindingHotStationListFragment fragment;

    FindingHotStationListLoadCallback(FindingHotStationListFragment owner) {
        fragment = owner;
    }

    @Override
    public void onStart() {
        fragment.mIsLoading = true;
    }

    @Override
    public void onFinish() {
        fragment.mIsLoading = false;
        ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
    }

    @Override
    public void onError(int code, String message) {
        if (!fragment.isAdded())
            return;
        fragment.showToast("亲，网络错误啦，请稍后再试！");
        fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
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
            fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            return;
        }
        fragment.mMaxPage = object.getIntValue("maxPageId");
        List<StationModel> list = null;
        try {
            list = JSON.parseArray(object.getString("list"), StationModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null || list.size() == 0) {
            fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            return;
        }
        Runnable runnable = new FindingHotStationLoadedRunnable(this, list);
        long delay = fragment.getAnimationLeftTime();
        if (delay > 0) {
            fragment.mListView.postDelayed(runnable, delay);
        } else {
            runnable.run();
        }
        fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
    }
}
