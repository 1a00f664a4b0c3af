/*
 * Applies one page of zones from the server to the zone list, either replacing the list on refresh
 * or appending to it. After a zero ret code it clears the list on refresh, parses the result array
 * and appends it. mHasMore is then set from the page size and the list type. Footers report no
 * connection, no data or nothing, and onFinish clears mIsLoading and ends the pull-to-refresh.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.zone.ZoneModel;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

class ZoneListLoadCallback extends ApiCallback {

    final ZoneListFragment fragment;
    /**
     * True replaces the list with this page, and false appends a further page.
     */
    final boolean refresh;

    ZoneListLoadCallback(ZoneListFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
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
            // A null parse hides all footers instead of reporting no data.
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

            // The list is cleared before result is checked, so a refresh that returns nothing
            // leaves the list empty.
            if (refresh) {
                fragment.mDataList.clear();
            }

            String result = obj.getString("result");
            if (TextUtils.isEmpty(result)) {
                fragment.mHasMore = false;
                // An empty first page reports no data, while an empty later page only hides the
                // footer.
                if (refresh) {
                    fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                } else {
                    fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                }
                fragment.mAdapter.notifyDataSetChanged();
                return;
            }

            List<ZoneModel> tpsList = null;
            try {
                // A parse exception is printed and treated like an empty page.
                tpsList = JSON.parseArray(result, ZoneModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (tpsList == null || tpsList.size() == 0) {
                if (refresh) {
                    fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                } else {
                    fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                }
                fragment.mHasMore = false;
                fragment.mAdapter.notifyDataSetChanged();
                return;
            } else {
                // A page shorter than 30 is taken as the last one, and mType 1 never pages
                // further. For example, 30 items with mType 2 leave mHasMore unchanged.
                if (tpsList.size() < 30 || fragment.mType == 1) {
                    fragment.mHasMore = false;
                }
            }

            fragment.mDataList.addAll(tpsList);
            fragment.mAdapter.notifyDataSetChanged();
            fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
        }
    }

    @Override
    public void onFinish() {
        // Clearing mIsLoading lets the scroll listener request the next page.
        fragment.mIsLoading = false;
        ((PullToRefreshListView) fragment.mListView).onRefreshComplete();
    }
}
