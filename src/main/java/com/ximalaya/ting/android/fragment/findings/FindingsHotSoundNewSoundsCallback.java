/*
 * Handles the track-list response for the newer hot-sound fragment. It parses the page into
 * mTempDataList and records mTotalCount. For a logged-in user with a non-empty page it builds a
 * comma-separated id string and calls loadSoundRelations, whose callback completes the page;
 * otherwise it calls onGetDataFinish directly. Every failure branch clears mIsLoading and ends the
 * pull-to-refresh animation, so another load can start.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.ApiCallback;

class FindingsHotSoundNewSoundsCallback extends ApiCallback {
    final FindingsHotSoundFragmentNew fragment;

    FindingsHotSoundNewSoundsCallback(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onError(int code, String message) {
        // A network error shows NO_CONNECTION in the footer and a toast.
        fragment.showFooterView(FindingsHotSoundFragmentNew.FooterState.NO_CONNECTION);
        fragment.showToast("\u7F51\u7EDC\u9519\u8BEF\uff0c\u8BF7\u91CD\u8BD5");
        fragment.mIsLoading = false;
        fragment.mListView.onRefreshComplete();
    }

    @Override
    public void onStart() {
        fragment.mIsLoading = true;
        // The reload layout is hidden while a request is running.
        fragment.showReloadLayout(false);
    }

    @Override
    public void onSuccess(String response) {
        // An empty response, like a failed one, clears mIsLoading and finishes the refresh.
        if (TextUtils.isEmpty(response)) {
            fragment.mIsLoading = false;
            fragment.mListView.onRefreshComplete();
            return;
        }
        JSONObject jsobj = null;
        try {
            jsobj = JSON.parseObject(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A parse failure or non-zero ret shows a toast with the raw response and ends the
        // loading state.
        if (jsobj == null || jsobj.getIntValue("ret") != 0) {
            fragment.showToast("\u65E0\u7F51\u7EDC\u6570\u636E\uff01" + response);
            fragment.mIsLoading = false;
            fragment.mListView.onRefreshComplete();
            return;
        }
        // Taken from every successful response, so the total follows the current category and tag.
        fragment.mTotalCount = jsobj.getIntValue("count");
        // A missing list field is treated like a failed response.
        if (jsobj.getString("list") == null) {
            fragment.showToast("\u65E0\u7F51\u7EDC\u6570\u636E\uff01" + response);
            fragment.mIsLoading = false;
            fragment.mListView.onRefreshComplete();
            return;
        }
        fragment.mTempDataList = JSON.parseArray(jsobj.getString("list"), SoundInfoNew.class);
        // A list that parses to null shows FAIL_GET_DATA in the footer instead of a toast.
        if (fragment.mTempDataList == null) {
            fragment.showFooterView(FindingsHotSoundFragmentNew.FooterState.FAIL_GET_DATA);
            fragment.mIsLoading = false;
            fragment.mListView.onRefreshComplete();
            return;
        }
        // An empty page or an anonymous user skips the relation request, and the page finishes at
        // once.
        if (fragment.mTempDataList.size() == 0 || !UserInfoMannage.hasLogined()) {
            fragment.onGetDataFinish();
            return;
        }
        StringBuilder sb = null;
        // Joins ids with commas, so 11, 12 and 13 become 11,12,13. sb is non-null after the loop
        // because the list is non-empty here.
        for (SoundInfoNew soundInfoNew : fragment.mTempDataList) {
            if (sb == null) {
                sb = new StringBuilder();
            } else {
                sb.append(",");
            }
            sb.append(soundInfoNew.id);
        }
        // The relation callback sets mIsLoading on start, clears it on success and calls
        // onGetDataFinish on finish.
        fragment.loadSoundRelations(sb);
    }
}
