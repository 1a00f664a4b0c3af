package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Marks which of the loaded albums the user has collected (status keyed by album id, 1 when
 * collected). Errors are ignored.
 */
class FocusAlbumSubscribeStatusCallback extends ApiCallback {

    private final FocusAlbumListFragmentNew fragment;

    FocusAlbumSubscribeStatusCallback(final FocusAlbumListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String message) {
    }

    @Override
    public void onSuccess(String content) {
        if (!fragment.isAdded() || TextUtils.isEmpty(content))
            return;
        JSONObject jobject = null;
        try {
            jobject = JSON.parseObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jobject == null || jobject.getIntValue("ret") != 0)
            return;
        JSONObject status = jobject.getJSONObject("status");
        if (status == null)
            return;
        for (HotAlbum album : fragment.mAlbums) {
            if (album != null) {
                album.is_favorite = status.getIntValue("" + album.album_id) == 1;
            }
        }
        fragment.mAdapter.notifyDataSetChanged();
    }
}
