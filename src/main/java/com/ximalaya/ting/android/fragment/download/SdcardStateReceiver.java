/*
 * Broadcast receiver that, on any received intent, logs the action and tells the download group
 * that the SD card state changed. When the current fragment is the sound list, that fragment is
 * also notified. When it is the album list, the receiver looks up the album-sounds fragment pushed
 * under the tag AlbumItemClickListener uses and notifies it instead, if it is present.
 */
package com.ximalaya.ting.android.fragment.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ximalaya.ting.android.util.Logger;

class SdcardStateReceiver extends BroadcastReceiver
{
	final DownloadFragmentGroup group;
	SdcardStateReceiver(DownloadFragmentGroup downloadfragmentgroup)
    {
        super();
		group = downloadfragmentgroup;
    }

    public void onReceive(Context context, Intent intent)
    {
        Logger.log("test_sd", (new StringBuilder()).append("[BroadcastReceiver]====").append(intent.getAction()).toString());
        group.onSdcardStateChanged();
        Fragment fragment = group.getCurrentFragment();
        if(fragment != null)
            if(fragment instanceof DownloadSoundsListFragment)
            {
                DownloadSoundsListFragment downloadsoundslistfragment = (DownloadSoundsListFragment)fragment;
                if(downloadsoundslistfragment != null)
                    downloadsoundslistfragment.onSdcardStateChanged();
            } else
            if(fragment instanceof DownloadAlbumListFragment)
            {
                // The album list itself is not notified; only an open per-album sound list found
                // by that tag is.
                fragment = group.manager.findFragmentByTag("tag_download_album_sounds");
                if(fragment != null && (fragment instanceof DownloadSoundsListForAlbumFragment))
                {
                    DownloadSoundsListForAlbumFragment downloadsoundslistforalbumfragment = (DownloadSoundsListForAlbumFragment)fragment;
                    if(downloadsoundslistforalbumfragment != null)
                        downloadsoundslistforalbumfragment.onSdcardStateChanged();
                }
            }
    }
}
