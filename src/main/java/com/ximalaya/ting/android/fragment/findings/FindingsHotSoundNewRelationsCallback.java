/*
 * Handles the relation request for the newer fragment and copies each returned track's like and
 * relay flags onto the matching entries of mTempDataList. FindingsHotSoundNewSoundsCallback fills
 * that list before starting this request. onFinish calls onGetDataFinish, so this callback, not
 * onSuccess, completes the page.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.net.ApiCallback;

class FindingsHotSoundNewRelationsCallback extends ApiCallback {
    final FindingsHotSoundFragmentNew fragment;

    FindingsHotSoundNewRelationsCallback(FindingsHotSoundFragmentNew fhsfn) {
        fragment = fhsfn;
    }

    @Override
    public void onError(int code, String message) {
        // A network error only shows a toast, and the page is then completed through onFinish.
        fragment.showToast("\u7F51\u7EDC\u9519\u8BEF\uff0c\u8BF7\u91CD\u8BD5");
    }

    @Override
    public void onFinish() {
        fragment.onGetDataFinish();
    }

    @Override
    public void onStart() {
        // Marks the fragment as loading on start, and onSuccess clears the flag again.
        fragment.mIsLoading = true;
    }

    @Override
    public void onSuccess(String response) {
        fragment.mIsLoading = false;
        // An empty response leaves the flags unset.
        if (TextUtils.isEmpty(response))
            return;
        JSONObject jsonobject = null;
        try {
            jsonobject = JSON.parseObject(response);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // A parse failure or a non-zero ret shows a toast with the raw response and leaves the
        // flags unset.
        if (jsonobject == null || jsonobject.getIntValue("ret") != 0) {
            fragment.showToast("\u65E0\u7F51\u7EDC\u6570\u636E\uff01" + response);
            return;
        }
        // Each track is checked against every data entry: a track with id 7 takes isLike and
        // isRelay from the entry whose trackId is 7, and a later entry with the same id overwrites
        // them.
        JSONArray jsonArray = jsonobject.getJSONArray("data");
        for (SoundInfoNew soundinfonew : fragment.mTempDataList) {
            int i = 0;
            while (i < jsonArray.size()) {
                if (soundinfonew.id == jsonArray.getJSONObject(i).getLongValue("trackId")) {
                    soundinfonew.isFavorite = jsonArray.getJSONObject(i).getBooleanValue("isLike");
                    soundinfonew.isRelay = jsonArray.getJSONObject(i).getBooleanValue("isRelay");
                }
                i++;
            }
        }

    }
}
