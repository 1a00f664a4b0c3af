/*
 * Loads one page of broadcasters for the fragment's category off the main thread and then shows
 * it. The background step fetches and parses the page and, for a logged-in user, makes a second
 * request to fill in each broadcaster's follow flag. The main-thread step merges the page into the
 * fragment's data list. The fragment fields pageId, totalCount and loadingNextPage carry paging
 * state between runs: onPreExecute raises the loading flag and showBroadcasters clears it.
 */
package com.ximalaya.ting.android.fragment.findings;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class FindingsBroadcasterLoadTask extends MyAsyncTask {
    final FindingsBroadcasterFragment fragment;

    FindingsBroadcasterLoadTask(FindingsBroadcasterFragment owner) {
        this.fragment = owner;

    }


    /**
     * Runs on the worker thread. It returns null when parsing throws or ret is not "0";
     * showBroadcasters treats null as a network failure.
     */
    protected List<Broadcaster> loadBroadcasters(Void... voids) {
        String url = AppConstants.mobileUrl + "m/ca/category_user_list";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "" + fragment.pageId);
        params.put("per_page", "" + fragment.pageSize);
        params.put("category", fragment.category);
        // Type 1 adds a fixed condition filter to the query; any other type sends no condition.
        if (fragment.type == 1) {
            params.put("condition", "xinjinbozhu");
        }
        String result = new HttpUtil(fragment.mCon)
                .executeGet(url, params);
        List<Broadcaster> list = null;
        Logger.log("result:" + result);
        try {
            JSONObject obj = JSON.parseObject(result);
            String ret = obj.get("ret")
                    .toString();
            // totalCount is read only while it is still 0, so the first reply that carries a count
            // fixes it for later pages.
            if (fragment.totalCount == 0) {
                fragment.totalCount = obj.getIntValue("count");
            }
            if ("0".equals(ret)) {
                list = JSON.parseArray(obj.getString("list"),
                        Broadcaster.class);
            }
        } catch (Exception e) {
            Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }
        if (list != null) {
            if (UserInfoMannage.hasLogined()) {
                // Builds a comma-separated uid list, adding the separator before every uid except
                // the first. For example, uids 3, 8 and 11 give "3,8,11".
                StringBuilder sb = null;
                for (Broadcaster broadcaster : list) {
                    if (sb == null) {
                        sb = new StringBuilder();
                    } else {
                        sb.append(",");
                    }
                    sb.append(broadcaster.uid);
                }
                String url2 = AppConstants.mobileUrl
                        + "mobile/user/relation";
                HashMap<String, String> pAra2 = new HashMap<String, String>();
                pAra2.put("uids", String.valueOf(sb));
                String result2 = new HttpUtil(fragment.mCon)
                        .executeGet(url2, pAra2);
                try {
                    JSONObject obj2 = JSON.parseObject(result2);
                    JSONArray relaObj = obj2.getJSONArray("data");
                    // Each broadcaster is matched to its relation entry by uid, stopping at the
                    // first match. A broadcaster with no entry keeps its parsed is_follow value.
                    // Any exception in this step is swallowed, so the page is still returned.
                    for (Broadcaster broadcaster : list) {
                        for (int i = 0; i < relaObj.size(); i++) {
                            if (broadcaster.uid == relaObj
                                    .getJSONObject(i)
                                    .getLongValue("uid")) {
                                broadcaster.is_follow = relaObj
                                        .getJSONObject(i)
                                        .getBooleanValue("isFollow");
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    /**
     * Runs on the main thread and does nothing once the fragment is detached.
     */
    protected void showBroadcasters(List<Broadcaster> result) {
        if (fragment.isAdded()) {
            fragment.loadingNextPage = false;
            if (result == null) {
                fragment.showReloadLayout(true);
                fragment.showToast("无网络数据");
                fragment.mPullRefreshGridView.onRefreshComplete();
            } else {
                // Page 1 replaces the list. If an entry animation still has time left, the
                // replacement is posted to run after that delay; otherwise it happens now.
                if (fragment.pageId == 1) {
                    long animationLeftTime = fragment.getAnimationLeftTime();
                    if (animationLeftTime > 0) {
                        fragment.mPullRefreshGridView.postDelayed(new FindingsBroadcasterShowRunnable(this, result), animationLeftTime);
                    } else {
                        fragment.mPullRefreshGridView.onRefreshComplete();
                        fragment.dataList.clear();
                        fragment.dataList.addAll(result);
                        fragment.mAdapter.notifyDataSetChanged();
                    }
                } else {
                    fragment.mPullRefreshGridView.onRefreshComplete();
                    fragment.dataList.addAll(result);
                    fragment.mAdapter.notifyDataSetChanged();
                }
                // pageId advances as soon as results arrive, even while the page-1 replacement is
                // still pending.
                fragment.pageId++;
                fragment.showReloadLayout(false);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        // Raising loadingNextPage before the work starts makes the refresh, scroll and select
        // listeners skip new loads until showBroadcasters clears it.
        fragment.loadingNextPage = true;
        fragment.showReloadLayout(false);
    }

    @Override
    protected Object doInBackground(Object[] voids) {
        return this.loadBroadcasters();
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showBroadcasters((List<Broadcaster>) result);
    }
}
