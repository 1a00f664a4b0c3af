/*
 * Sets the isFavorite flag of album items from a response whose status object is keyed by album
 * id, and refreshes each row.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.net.ApiCallback;

class SubjectLikeStatusCallback extends ApiCallback {

    final SubjectFragment fragment;

    SubjectLikeStatusCallback(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String message) {

    }

    @Override
    public void onSuccess(String responseData) {
        // Update RSS status
        if (fragment.canGoon() && !TextUtils.isEmpty(responseData)) {
            JSONObject json = null;
            try {
                json = JSON.parseObject(responseData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json != null && json.getIntValue("ret") == 0) {
                JSONObject status = json.getJSONObject("status");
                if (status != null) {
                    // Every item is cast to AlbumModelNew, so the page is expected to hold only
                    // albums here.
                    for (int i = 0; i < fragment.mSubjectItems.size(); i++) {
                        AlbumModelNew album = (AlbumModelNew) fragment.mSubjectItems
                                .get(i);
                        // The id is looked up as a string key and the value is compared as text.
                        // E.g. status {"42":1} makes album 42 a favorite, while a missing key
                        // yields "null" and false.
                        album.isFavorite = "1"
                                .equals("" + status.get("" + album.id));
                        // Rows are refreshed one at a time instead of with a full notify.
                        fragment.mAdapter.updateItem(i);
                    }
                }
            }
        }
    }
}
