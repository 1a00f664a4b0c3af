/*
 * Applies one page of reply messages to the message list, replacing it on refresh and appending
 * otherwise. onStart reopens paging, and a zero ret code leads to parsing the "list" array.
 * maxPageId from the same reply decides whether mPageId advances or paging stops. onFinish clears
 * mIsLoading and ends the pull-to-refresh.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.zone.ReplyMessageModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

class ZoneMessageLoadCallback extends ApiCallback {

    final ZoneMessageFragment fragment;
    final boolean refresh;

    ZoneMessageLoadCallback(ZoneMessageFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onStart() {
        super.onStart();
        // mHasMore is set true at the start of every request, and only this reply can set it back
        // to false.
        fragment.mHasMore = true;
    }

    @Override
    public void onNetError(int erroCode, String s) {
        fragment.showToast("亲，网络错误啦，请稍后再试！");
        fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
    }

    @Override
    public void onNetSuccess(String json) {
        if (fragment.canGoon()) {
            JSONObject obj =fragment.parseJSON(json);
            if (obj==null) {
                fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                return;
            }
            int ret = obj.getIntValue("ret");
            if (0 != ret) {
                String msg = obj.getString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    fragment.showToast(msg);
                }
                fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);

                return;
            }

            // Messages come under "list", not under "result" as in the zone list.
            String result = obj.getString("list");
            // An empty list string hides the footer and leaves mHasMore true.
            if (TextUtils.isEmpty(result)) {
                fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                return;
            }
            int maxPage = obj.getIntValue("maxPageId");

            List<ReplyMessageModel> tpsList = null;
            try {
                tpsList = JSON.parseArray(result, ReplyMessageModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty page on refresh only hides the footer, while an empty later page shows no
            // data. The current list is kept in both cases.
            if (tpsList == null || tpsList.size() == 0) {
                fragment.mHasMore = false;
                if (refresh) {
                    fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                } else {
                    fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                }

                return;
            }

            // The list is cleared only after a non-empty page arrives, so a refresh that yields
            // nothing keeps the old messages.
            if (refresh) {
                fragment.mDataList.clear();
            }
            fragment.mDataList.addAll(tpsList);

            // With maxPageId 3 and mPageId 2, mPageId becomes 3. When mPageId is already 3, paging
            // stops.
            if (maxPage > fragment.mPageId) {
                fragment.mPageId++;
            } else {
                fragment.mHasMore = false;
            }
            fragment.mAdapter.notifyDataSetChanged();

            fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Clearing mIsLoading lets the scroll listener or a pull reset the page again.
        fragment.mIsLoading = false;
        ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
    }
}
