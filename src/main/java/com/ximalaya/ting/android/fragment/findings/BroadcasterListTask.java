/*
 * Loads one page of followed broadcasters on a background thread and merges it into the fragment's
 * list on the UI thread. onPreExecute sets loadingNextPage. fetchBroadcasters builds the request
 * from the fragment's pageId, pageSize, type and id, then parses the reply. showBroadcasters
 * clears loadingNextPage, replaces or appends the items and advances pageId. The fragment's fields
 * are the state that each step reads and writes.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class BroadcasterListTask extends MyAsyncTask {
    private final FocusBroadcasterFragment fragment;

    BroadcasterListTask(final FocusBroadcasterFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchBroadcasters();
    }

    @Override
    protected void onPostExecute(Object result) {
        showBroadcasters((List<Broadcaster>)result);
    }

    /**
     * Returns null when the request or parsing throws, or when ret is not "0". showBroadcasters
     * treats that null as a failed load.
     */
    protected List<Broadcaster> fetchBroadcasters(Void... params) {
        String url = AppConstants.mobileUrl + "m/focus_list";
        HashMap<String, String> map = new HashMap<>();
        map.put("page", fragment.pageId + "");
        map.put("per_page", fragment.pageSize + "");
        map.put("type", fragment.type);
        map.put("id", fragment.id);
        HttpUtil mHttpUtil = new HttpUtil(fragment.mCon);
        String result = mHttpUtil.executeGet(url, map);
        Logger.log("result:" + result);
        try {
            JSONObject jsonObject = JSON.parseObject(result);
            String ret = jsonObject.getString("ret");
            // totalCount is read from a reply only while it is still 0, so once it is set it stays
            // fixed for later pages.
            if (fragment.totalCount == 0)
                fragment.totalCount = jsonObject.getIntValue("count");
            if ("0".equals(ret)) {
                String listStr = jsonObject.getString("list");
                return JSON.parseArray(listStr, Broadcaster.class);
            }
        } catch (Exception e) {
            Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }
        return null;
    }

    protected void showBroadcasters(List<Broadcaster> list) {
        // The reply may arrive after the fragment is detached; in that case the result is dropped
        // and no view is touched.
        if (fragment.mCon == null || !fragment.isAdded())
            return;
        fragment.loadingNextPage = false;
        fragment.mPullRefreshGridView.onRefreshComplete();
        if (list == null) {// 数据取得失败
            fragment.showReloadLayout(true);
            fragment.showToast("无网络数据");
        } else {
            // Page 1 replaces the list, as after a refresh, and later pages are appended. pageId
            // then points at the next page to request.
            if (fragment.pageId == 1) {
                fragment.dataList.clear();
                fragment.dataList.addAll(list);
                fragment.mAdapter.notifyDataSetChanged();
            } else {
                fragment.dataList.addAll(list);
                fragment.mAdapter.notifyDataSetChanged();
            }

            fragment.pageId++;
            fragment.showReloadLayout(false);
        }
    }

    protected void onPreExecute() {
        fragment.loadingNextPage = true;
        fragment.showReloadLayout(false);
    }

}
