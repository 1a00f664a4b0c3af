/*
 * Click handler for the second album slot in the header. It works like the first-slot handler but
 * uses index 1 and albumHolder2, and sends no "from" value to AlbumFragment.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;

class SecondAlbumClickListener
    implements android.view.View.OnClickListener
{
    final FeedFragment feedFragment;

    SecondAlbumClickListener(FeedFragment feedfragment)
    {
        super();
        feedFragment = feedfragment;
    }

    public void onClick(View view)
    {
        // With 0 or 1 albums there is no index 1, so the click is ignored.
        if(feedFragment.albumDataList.size() >= 2)
        {
            AlbumModel albummodel = (AlbumModel)feedFragment.albumDataList.get(1);
            // The clear request is sent only while the marker shows.
            if(feedFragment.albumHolder2.newUpdate.getVisibility() == View.VISIBLE)
            {
                feedFragment.albumHolder2.newUpdate.setVisibility(View.GONE);
                albummodel.hasNew = false;
                // The local model is updated at once, and the server is asked by albumId through
                // ClearAlbumNewTask.
                feedFragment.new ClearAlbumNewTask().myexec(new Long[] {
                    Long.valueOf(albummodel.albumId)
                });
            }
            Bundle bundle = new Bundle();
            bundle.putString("album", JSON.toJSONString(albummodel));
            feedFragment.startFragment(AlbumFragment.class, bundle);
        }
    }
}
