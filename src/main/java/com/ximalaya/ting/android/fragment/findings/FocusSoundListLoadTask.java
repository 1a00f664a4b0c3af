/*
 * Fetches one page of focus sounds for FocusSoundListFragment and merges it into the list.
 * onPreExecute sets loadingNextPage and hides the reload layout. doInBackground requests
 * m/focus_list with the fragment's pageId, pageSize, type and id and parses the reply, and
 * onPostExecute hands the result to showFocusSounds. A null result means failure and brings back
 * the reload layout. A list either replaces dataList (page 1) or is appended, and pageId then
 * advances.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class FocusSoundListLoadTask extends MyAsyncTask<Void, List, List<HotSoundModel>> {
    final FocusSoundListFragment fragment;

    FocusSoundListLoadTask(FocusSoundListFragment focussoundlistfragment) {
        fragment = focussoundlistfragment;
    }

    @Override
    protected List<HotSoundModel> doInBackground(Void... avoid) {
        String s = AppConstants.PATH_TO_SERVER_REQUEST_HEADER + "m/focus_list";
        HashMap params = new HashMap();
        params.put("page", "" + fragment.pageId);
        params.put("per_page", "" + fragment.pageSize);
        params.put("type", fragment.type);
        params.put("id", fragment.id);
        // s is reused and now holds the response body instead of the URL.
        s = new HttpUtil(fragment.mCon).executeGet(s, params);
        Logger.log("result:" + s);
        List<HotSoundModel> list = null;
        try {
            JSONObject object = JSON.parseObject(s);
            String ret = object.get("ret").toString();
            // totalCount is taken only from a reply that arrives while it is still 0, so later
            // pages do not overwrite it; it is written here on the background thread.
            if (fragment.totalCount == 0) {
                fragment.totalCount = object.getIntValue("count");
            }
            // ret is compared as text, so a numeric 0 and a string "0" both match.
            if ("0".equals(ret)) {
                list = JSON.parseArray(object.getString("list"), HotSoundModel.class);
            }
        } catch (Exception e) {
            Logger.log("\u89E3\u6790json\u5F02\u5E38\uFF1A" + e.getMessage() + Logger.getLineInfo());
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<HotSoundModel> list) {
        showFocusSounds(list);
    }

    protected void showFocusSounds(List<HotSoundModel> list) {
        // Without a context, or with the fragment detached, the result is dropped and no views are
        // touched.
        if (fragment.mCon != null && fragment.isAdded()) {
            // loadingNextPage and the refresh spinner are reset on success and failure alike.
            fragment.loadingNextPage = false;
            fragment.mListView.onRefreshComplete();
            if (list == null) {
                fragment.showReloadLayout(true);
                Toast.makeText(fragment.mCon, "\u65E0\u7F51\u7EDC\u6570\u636E", Toast.LENGTH_SHORT).show();
                // On failure, the NO_DATA footer appears only when rows are already shown.
                if (fragment.dataList.size() > 0) {
                    fragment.showFooterView(FocusSoundListFragment.FooterView.NO_DATA);
                }
            } else {
                // Page 1 replaces the list, so a refresh drops the old rows; later pages are
                // appended.
                if (fragment.pageId == 1) {
                    fragment.dataList.clear();
                    fragment.dataList.addAll(list);
                    fragment.mSoundsHotAdapter.notifyDataSetChanged();
                } else {
                    fragment.dataList.addAll(list);
                    fragment.mSoundsHotAdapter.notifyDataSetChanged();
                }
                if (fragment.moreDataAvailable()) {
                    fragment.showFooterView(FocusSoundListFragment.FooterView.MORE);
                } else {
                    fragment.showFooterView(FocusSoundListFragment.FooterView.HIDE_ALL);
                }
                // pageId advances only after a successful page, so a failed load leaves the same
                // page to be requested next.
                fragment.pageId++;
                fragment.showReloadLayout(false);
            }
            return;
        } else {
            return;
        }
    }

    @Override
    protected void onPreExecute() {
        fragment.loadingNextPage = true;
        fragment.showReloadLayout(false);
    }
}
