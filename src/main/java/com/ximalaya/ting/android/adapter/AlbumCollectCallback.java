/*
 * Handles the server reply to a request that collects or uncollects one album in a search list,
 * and keeps the row's collect button matched to the album's isFavorite flag. On ret 0 the flag
 * flips and a toast reports the new state. On any other ret the flag is kept, or forced to true
 * for 791, and the server's msg is shown. Each button update first checks that holder.collect is
 * still tagged with an album of the same id, so a row now showing another album is not touched.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.model.search.SearchAlbum;
import com.ximalaya.ting.android.net.ApiCallback;

/** 收藏专辑回调 */
final class AlbumCollectCallback extends ApiCallback {
    final Context context;
    final AlbumItemHolder holder;
    final SearchAlbum album;
    AlbumCollectCallback(Context context, AlbumItemHolder holder, SearchAlbum album) {
        super();
        this.context = context;
        this.holder = holder;
        this.album = album;
    }
    @Override
    public void onNetError(int code, String errorInfo) {
        Toast.makeText(context, "亲，网络错误，操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
    	// The request failed, so the button is redrawn from the unchanged flag.
    	if(((SearchAlbum)holder.collect.getTag(R.string.app_name)).id==album.id) AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
    }
    @Override
    public void onSuccess(String result) {
        // An empty body gets the same toast as a network error and leaves the flag and the button
        // as they were.
        if(TextUtils.isEmpty(result)) {
            Toast.makeText(context, "亲，网络错误，操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
        else {
        	try {
                JSONObject jo = JSON.parseObject(result);
                if (jo == null) {
                    return;
                }
                int ret = jo.getIntValue("ret");
                if (ret == 0) {
                    // 切换状态
                    album.isFavorite = album.isFavorite?false:true;
                    if(((SearchAlbum)holder.collect.getTag(R.string.app_name)).id==album.id) AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
                    String msg = album.isFavorite?"收藏成功！":"取消收藏成功！";
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
                else {
                	if(ret==791) album.isFavorite = true;
                	if(((SearchAlbum)holder.collect.getTag(R.string.app_name)).id==album.id) AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
                	// Falls back to a generic failure text when the reply has no msg field.
                	String msg =jo.getString("msg") ==null? "亲，操作失败，请稍后再试！":jo.getString("msg");
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
        	}catch (Exception e){
        		
        	}
        }
    }

}
