/*
 * Fetches feed ads for FollowFragment off the UI thread and updates its ad header by posting
 * runnables to the activity's UI thread. A ret of 0 with a non-empty list replaces mFeedAds and
 * then shows the pager. A ret of 0 with an empty list removes the header, any other ret removes it
 * through AdsHeaderRemoveTask, and a request or parse failure removes it through
 * AdsHeaderRemoveTaskAlt. Each post is skipped once the fragment is no longer added.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.ad.FeedAd;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * 获取feed的广告
 */
class FetchFeedAdsTask extends MyAsyncTask<Void, Void, List<FeedAd>> {

    final FollowFragment fragment;

    FetchFeedAdsTask(FollowFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected List<FeedAd> doInBackground(Void... v) {

        String url = ApiUtil.getApiHost() + "mobile/ad/feed";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("client", "2");
        String result = new HttpUtil(fragment.mCon).executeGet(url, params);
        Logger.log("result:" + result);

        try {
            // A null or non-JSON result makes parsing or getString throw, which lands in the catch
            // branch below.
            JSONObject json = JSON.parseObject(result);
            String ret = json.getString("ret");
            if ("0".equals(ret)) {
                List<FeedAd> newAds = JSON.parseArray(json.getString("result"),
                        FeedAd.class);
                if (newAds != null && newAds.size() > 0) {
                    // The old ads are replaced only when the new list is non-empty, on the UI
                    // thread that the pager reads them on, before it is refreshed there.
                    if (fragment.isAdded()) {
                        // The final local lets the anonymous Runnable capture the parsed list.
                        final List<FeedAd> ads = newAds;
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                fragment.mFeedAds.clear();
                                fragment.mFeedAds.addAll(ads);
                            }
                        });
                        // Both posts go to the same UI queue in this order, so the adapter is
                        // notified after the list holds the new ads.
                        fragment.getActivity()
                                .runOnUiThread(new ShowAdsPagerRunnable(this));
                    }
                } else {
                    if (fragment.isAdded()) {
                        fragment.getActivity().runOnUiThread(
                                new HideAdsHeaderOnEmptyRunnable(this));
                    }
                }
            } else {
                if (fragment.isAdded()) {
                    fragment.getActivity().runOnUiThread(
                            new AdsHeaderRemoveTask(this));
                }
            }
        } catch (Exception e) {
            if (fragment.isAdded()) {
                fragment.getActivity().runOnUiThread(
                        new AdsHeaderRemoveTaskAlt(this));
            }
        }
        // Returns the fragment's shared list itself, and the posted replacement may not have run
        // yet at this point.
        return fragment.mFeedAds;
    }

    /**
     * Hook for subclasses, which onPostExecute calls with the list that doInBackground returned;
     * it does nothing here.
     */
    protected void onAdsLoaded(List<FeedAd> ads) {
    }

    @Override
    protected void onPostExecute(List<FeedAd> result) {
        onAdsLoaded(result);
    }
}
