/*
 * Click handler for the first album slot in the header. If an album is there, it hides that slot's
 * new-update marker, clears hasNew locally and on the server through ClearAlbumNewTask, then opens
 * AlbumFragment.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;

class FirstAlbumClickListener
    implements android.view.View.OnClickListener
{
    final FeedFragment feedFragment;

    FirstAlbumClickListener(FeedFragment feedfragment)
    {
        super();
        feedFragment = feedfragment;
    }

    public void onClick(View view)
    {
        // With an empty album list the click does nothing.
        if(feedFragment.albumDataList.size() >= 1)
        {
            AlbumModel albummodel = (AlbumModel)feedFragment.albumDataList.get(0);
            // The server clear task runs only while the marker shows, so repeat clicks send no
            // extra requests.
            if(feedFragment.albumHolder1.newUpdate.getVisibility() == View.VISIBLE)
            {
                feedFragment.albumHolder1.newUpdate.setVisibility(View.GONE);
                albummodel.hasNew = false;
                feedFragment.new ClearAlbumNewTask().myexec(new Long[] {
                    Long.valueOf(albummodel.albumId)
                });
            }
            Bundle bundle = new Bundle();
            // The album is passed as a fastjson string of the whole AlbumModel under "album".
            bundle.putString("album", JSON.toJSONString(albummodel));
            // "from" is set to 1 here, while SecondAlbumClickListener sends no "from" value.
            bundle.putInt("from", 1);
            feedFragment.startFragment(AlbumFragment.class, bundle);
        }
    }
}
