/*
 * Handles the server reply to a request that collects or uncollects an album shown in a list row.
 * It updates the album's local isFavorite flag, shows a toast and refreshes the row's collect
 * button. The button is refreshed only if the row's collect view still carries this album, so the
 * reply does not change an unrelated row. A ret of 0 flips the flag. A ret of 791 forces it to
 * true. Any other ret leaves the flag as it was.
 */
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

class CollectAlbumCallback extends ApiCallback{

	final HotAlbumAdapter adapter;
	final Context context;
	final AlbumItemHolder holder;
	final AlbumModelNew album;

    CollectAlbumCallback(HotAlbumAdapter hotalbumadapter, Context context, AlbumItemHolder albumitemholder, AlbumModelNew albummodelnew)
    {
    	adapter = hotalbumadapter;
        this.context = context;
        holder = albumitemholder;
        album = albummodelnew;
    }

    @Override
    public void onError(int i, String s)
    {
        Toast.makeText(context, "亲，网络错误，操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
        // The collect view is tagged under R.string.app_name with the album it currently shows,
        // and rows are reused. The button is reset to the unchanged isFavorite only when that
        // tag's id still equals this album's id.
        if(((AlbumModelNew)holder.collect.getTag(R.string.app_name)).id == album.id)
            AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
    }

    @Override
    public void onSuccess(String response)
    {
        String toastText;
        if(TextUtils.isEmpty(response))
        {
            // An empty reply is treated like a network error: the toast is shown and nothing else
            // changes.
            Toast.makeText(context, "亲，网络错误，操作失败，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        try
        {
        	JSONObject jsonobject = JSON.parseObject(response);
            if(jsonobject == null)
                return;
            int ret = jsonobject.getIntValue("ret");
            if(ret == 0)
            {
                // A ret of 0 means the toggle took effect, so the flag is inverted: false becomes
                // true (collected) and true becomes false (uncollected). The toast text is chosen
                // from the new value.
                album.isFavorite = !album.isFavorite;
                if(((AlbumModelNew)holder.collect.getTag(R.string.app_name)).id == album.id)
                    AlbumItemHolder.setCollectStatus(holder, album.isFavorite);
                if(album.isFavorite)
                {
                    toastText = "收藏成功！";
                } else
                {
                    toastText = "取消收藏成功！";
                }
                Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
            }else{

            	// Only ret 791 changes the flag on failure, setting it to true before the button
            	// is refreshed.
            	if(ret == 791){
            		album.isFavorite = true;
            	}

            	if(((AlbumModelNew)holder.collect.getTag(R.string.app_name)).id == album.id)
            		AlbumItemHolder.setCollectStatus(holder, album.isFavorite);

                // The server's msg is shown when present; otherwise a generic failure text is
                // used.
                if(jsonobject.getString("msg") == null)
                    toastText = "亲，操作失败，请稍后再试！";
                else
                    toastText = jsonobject.getString("msg");
                Toast.makeText(context, toastText, Toast.LENGTH_SHORT).show();
            }
        }
        catch(Exception e)
        {
            // Parse or other runtime failures end silently, with no toast and no button refresh.
            return;
        }

    }

}
