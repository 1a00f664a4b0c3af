/*
 * Handles the server reply to a favorite or unfavorite request for one album row. onStart disables
 * the row's collect button and onFinish re-enables it. A reply whose "ret" is 0 flips the album's
 * isFavorite flag, redraws the row through the adapter's setCollectStatus and shows a matching
 * toast. An empty, unparsable or non-zero reply, or a failure, redraws the row from the unchanged
 * flag and shows an error toast.
 */
package com.ximalaya.ting.android.adapter;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.net.ApiCallback;

class AlbumCollectCallback2 extends ApiCallback {
    final SubjectDetailAdapter adapter;
    final AlbumItemHolder holder;
    final AlbumModelNew album;

    AlbumCollectCallback2(SubjectDetailAdapter adapter, AlbumItemHolder holder, AlbumModelNew amn) {
        this.adapter = adapter;
        this.holder = holder;
        this.album = amn;
    }

    @Override
    public void onFinish() {
        super.onFinish();
        holder.collect.setEnabled(true);
    }

    @Override
    public void onFailure(int code, String content) {
        Toast.makeText(adapter.mContext, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
        // The flag has not changed, so the button goes back to its last confirmed state.
        adapter.setCollectStatus(holder, album.isFavorite);
    }

    @Override
    public void onStart() {
        super.onStart();
        holder.collect.setEnabled(false);
    }

    @Override
    public void onSuccess(String content) {
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(adapter.mContext, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
            adapter.setCollectStatus(holder, album.isFavorite);
        } else {
            JSONObject jsonObject = null;
            try {
                jsonObject = JSON.parseObject(content);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure leaves jsonObject null and takes the error branch. fastjson's
            // getIntValue returns 0 for a missing "ret", so a reply like {} counts as success.
            if (jsonObject != null && jsonObject.getIntValue("ret") == 0) {
                String showText = "";
                // The flag changes only here, after a confirmed success. For example, an album
                // with isFavorite true becomes false and the cancel message is shown.
                if (album.isFavorite) {
                    showText = "取消收藏成功！";
                    album.isFavorite = false;
                } else {
                    showText = "收藏成功！";
                    album.isFavorite = true;
                }
                adapter.setCollectStatus(holder, album.isFavorite);
                Toast.makeText(adapter.mContext, showText, Toast.LENGTH_SHORT).show();
            } else {
                // Use the server's "msg" text when there is one, and fall back to the generic
                // network error when it is absent or empty.
                String showText = jsonObject != null ? jsonObject.getString("msg") : null;
                if (TextUtils.isEmpty(showText)) {
                    showText = "亲，网络错误啦，请稍后再试！";
                }
                Toast.makeText(adapter.mContext, showText, Toast.LENGTH_SHORT).show();
                adapter.setCollectStatus(holder, album.isFavorite);
            }
        }
    }
}
