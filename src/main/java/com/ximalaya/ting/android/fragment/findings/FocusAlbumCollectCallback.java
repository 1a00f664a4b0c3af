package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.HotAlbum;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Result of a collect or uncollect request: flips is_favorite on success (791 means already
 * collected) and redraws the button while the row still shows this album.
 */
class FocusAlbumCollectCallback extends ApiCallback {

    private final FocusAlbumListFragmentNew fragment;
    private final HotAlbum album;
    private final AlbumItemHolder holder;

    FocusAlbumCollectCallback(final FocusAlbumListFragmentNew fragment, final HotAlbum album, final AlbumItemHolder holder) {
        this.fragment = fragment;
        this.album = album;
        this.holder = holder;
    }

    private void updateButton() {
        if (holder.collect.getTag(R.string.app_name) == album) {
            fragment.setCollectStatus(holder, album.is_favorite);
        }
    }

    @Override
    public void onError(int code, String message) {
        fragment.showToast("亲，网络错误，操作失败，请稍后再试！");
        updateButton();
    }

    @Override
    public void onSuccess(String content) {
        JSONObject jobject = null;
        try {
            jobject = TextUtils.isEmpty(content) ? null : JSON.parseObject(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jobject == null) {
            fragment.showToast("亲，网络错误，操作失败，请稍后再试！");
            return;
        }
        int ret = jobject.getIntValue("ret");
        if (ret == 0) {
            album.is_favorite = !album.is_favorite;
            updateButton();
            fragment.showToast(album.is_favorite ? "收藏成功！" : "取消收藏成功！");
        } else {
            if (ret == 791) {
                album.is_favorite = true;
            }
            updateButton();
            String msg = jobject.getString("msg");
            fragment.showToast(msg == null ? "亲，操作失败，请稍后再试！" : msg);
        }
    }
}
