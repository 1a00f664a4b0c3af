/*
 * Fetches one page of category tracks for the old-style hot-sound fragment in the background and
 * merges it into the list on the UI thread. onPreExecute marks the fragment as loading, and
 * doInBackground builds the query from the fragment's category, tag, pageId and pageSize. For a
 * logged-in user it makes a second request that fills each track's like and relay flags.
 * onPostExecute replaces the list on page 1 or appends on later pages, updates the footer and
 * advances pageId. The listeners that start loads read the shared loadingNextPage flag so that
 * requests do not overlap.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class FindingsHotSoundLoadTask extends MyAsyncTask {
    final FindingsHotSoundFragment fragment;

    FindingsHotSoundLoadTask(FindingsHotSoundFragment hostFragment) {
        fragment = hostFragment;
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return requestSounds();
    }

    @Override
    protected void onPostExecute(Object result) {
        showSounds((List) result);
    }

    @Override
    protected void onPreExecute() {
        // Set on the UI thread before the request, so the scroll, footer and refresh listeners see
        // a load in progress.
        fragment.loadingNextPage = true;
        fragment.showReloadLayout(false);
    }

    /**
     * Returns null on a failed request, unparseable JSON or a non-zero ret. Otherwise it returns
     * the parsed page, with relation flags filled in when they could be fetched.
     */
    protected List<HotSoundModel> requestSounds(Void... params) {
        List<HotSoundModel> result = null;
        StringBuilder builder = null;
        String url = AppConstants.mobileUrl + "m/ca/category_track_list";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("category", fragment.category);
        map.put("tag", fragment.tag);
        // page and per_page come straight from the fragment, so pageId must already point at the
        // page to fetch; showSounds advances it afterwards.
        map.put("page", fragment.pageId + "");
        map.put("per_page", fragment.pageSize + "");
        // soundType 1 adds one extra condition parameter to the query.
        if (fragment.soundType == 1)
            map.put("condition", "zuixinshangchuan");
        String response = (new HttpUtil(fragment.getActivity())).executeGet(url, map);
        Logger.log("result:" + response);
        List<HotSoundModel> list = null;
        try {
            JSONObject jsonobject = JSON.parseObject(response);
            String ret = jsonobject.get("ret").toString();
            // count is stored only while totalCount is still 0, so the first successful response
            // fixes the total that the scroll listener compares against.
            if (fragment.totalCount == 0)
                fragment.totalCount = jsonobject.getIntValue("count");
            if ("0".equals(ret))
                list = JSON.parseArray(jsonobject.get("list").toString(), HotSoundModel.class);
        } catch (Exception exception) {
            // Any parse failure, including a missing ret field, ends up as a null list.
            Logger.log("\u89E3\u6790json\u5F02\u5E38\uff1a" + exception.getMessage() + Logger.getLineInfo());
            list = null;
        }
        if (list == null)
            return result;
        // Relation flags are requested only for a logged-in user, and anonymous users get the list
        // with its parsed flags unchanged.
        if (UserInfoMannage.hasLogined()) {
            for (HotSoundModel hotsoundmodel : list) {
                if (builder == null)
                    builder = new StringBuilder();
                else
                    builder.append(",");
                // Builds a comma-separated id string: ids 11, 12 and 13 become 11,12,13.
                builder.append(hotsoundmodel.id);
            }
            String relationUrl = AppConstants.mobileUrl + "mobile/track/relation";
            HashMap<String, String> relationParams = new HashMap<String, String>();
            relationParams.put("trackIds", String.valueOf(builder));
            String relationResponse = (new HttpUtil(fragment.getActivity())).executeGet(relationUrl, relationParams);
            try {
                // Each track is matched against the data array by trackId, and the inner loop
                // stops at the first match.
                JSONArray jsonArray = JSON.parseObject(relationResponse).getJSONArray("data");
                for (HotSoundModel hotsoundmodel : list) {
                    int i = 0;
                    while (i < jsonArray.size()) {
                        if (hotsoundmodel.id == jsonArray.getJSONObject(i).getLongValue("trackId")) {
                            hotsoundmodel.is_favorited = jsonArray.getJSONObject(i).getBooleanValue("isLike");
                            hotsoundmodel.isRelay = jsonArray.getJSONObject(i).getBooleanValue("isRelay");
                            break;
                        }
                        i++;
                    }
                }
            } catch (Exception exception) {
                // If the relation response can't be parsed, the page is still returned, with flags
                // set only on the tracks handled before the failure.
                return list;
            }
        }
        return list;
    }

    protected void showSounds(List<HotSoundModel> list) {
        // Results that arrive after the fragment is detached are dropped before any view is
        // touched.
        if (!fragment.isAdded()) {
            return;
        }
        fragment.loadingNextPage = false;
        // A failed page shows the reload layout and a toast. The footer switches to NO_DATA only
        // when earlier rows exist. pageId is not advanced, so a retry asks for the same page.
        if (list == null) {
            fragment.showReloadLayout(true);
            Toast.makeText(fragment.getActivity(), "\u65E0\u7F51\u7EDC\u6570\u636E", Toast.LENGTH_SHORT).show();
            if (fragment.dataList.size() > 0)
                fragment.showFooterView(FindingsHotSoundFragment.FooterState.NO_DATA);
            fragment.mListView.onRefreshComplete();
            return;
        }
        // Page 1 replaces the list, and later pages append to it.
        if (fragment.pageId == 1) {
            // getAnimationLeftTime gives the time still left to run; a value of 0 or less lets the
            // list be replaced at once.
            long animationLeftTime = fragment.getAnimationLeftTime();
            if (animationLeftTime > 0L) {
                // replace the list only after the running animation has finished
                fragment.mListView.postDelayed(new FindingsHotSoundShowResultRunnable(this, list), animationLeftTime);
            } else {
                fragment.dataList.clear();
                fragment.dataList.addAll(list);
                fragment.mSoundsHotAdapter.notifyDataSetChanged();
                fragment.mListView.onRefreshComplete();
            }
        } else {
            fragment.dataList.addAll(list);
            fragment.mSoundsHotAdapter.notifyDataSetChanged();
            fragment.mListView.onRefreshComplete();
        }
        // The footer state is chosen after the list update, so it takes the rows just added into
        // account.
        if (fragment.moreDataAvailable())
            fragment.showFooterView(FindingsHotSoundFragment.FooterState.MORE);
        else
            fragment.showFooterView(FindingsHotSoundFragment.FooterState.HIDE_ALL);
        // pageId advances even while the page-1 update is still deferred. For example, a refresh
        // sets pageId to 1, this success leaves it at 2, and the next load asks for page 2.
        fragment.pageId = 1 + fragment.pageId;
        fragment.showReloadLayout(false);
    }
}
