package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.model.holder.AlbumItemHolder;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;

/**
 * Handles the server reply to a collect or uncollect request for one album shown in a recycled
 * list row.
 */
class CollectAlbumCallback extends ApiCallback{

	final HotAlbumAdapter adapter;
	final Context context;
	final AlbumItemHolder holder;
	final AlbumModelNew album;

    CollectAlbumCallback(HotAlbumAdapter hotalbumadapter, Context context1, AlbumItemHolder albumitemholder, AlbumModelNew albummodelnew)
    {
    	adapter = hotalbumadapter;
        context = context1;
        holder = albumitemholder;
        album = albummodelnew;
    }

    @Override
    public void onError(int i, String s)
    {
        Toast.makeText(context, "亲，网络错误，操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
        // The row may have been rebound to another album while the request was in flight, so the
        // button is reset only if it still shows this album.
        if(((AlbumModelNew)holder.collect.getTag(R.string.app_name)).id == album.id)
            AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
    }

    @Override
    public void onSuccess(String s)
    {
        String s1;
        if(TextUtils.isEmpty(s))
        {
            Toast.makeText(context, "亲，网络错误，操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
        	JSONObject jsonobject = JSON.parseObject(s);
            if(jsonobject == null)
                return;
            int i = jsonobject.getIntValue("ret");
            if(i == 0)
            {
                // The flag flips only after the server reports success (ret 0), so a failed
                // request leaves the local state unchanged.
                boolean isFavorite = album.isFavorite;
                album.isFavorite = !isFavorite;
                if(((AlbumModelNew)holder.collect.getTag(R.string.app_name)).id == album.id)
                    AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
                s1 = null;
                if(album.isFavorite)
                {
                    s1 = "收藏成功！";
                } else
                {
                    s1 = "取消收藏成功！";
                }
                Toast.makeText(context, s1, Toast.LENGTH_SHORT).show();
            }else{

            	// A 791 reply is treated as meaning the album is already collected, so the local
            	// flag is forced to true rather than left as it was.
            	if(i == 791){
            		album.isFavorite = true;
            	}

            	if(((AlbumModelNew)holder.collect.getTag(R.string.app_name)).id == album.id)
            		AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
            	s1 = null;

                // Falls back to a generic failure message when the server sends no msg field.
                if(jsonobject.getString("msg") == null)
                    s1 = "亲，操作失败，请稍后再试！";
                else
                    s1 = jsonobject.getString("msg");
                Toast.makeText(context, s1, Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception e)
        {
            return;
        }

    }

}
