/*
 * Handles taps on a sound row in one album's download list and picks an action from the task's
 * downloadStatus. Status 4 plays the task from a playlist built from the fragment's download task
 * list, 1 pauses it, 2 and 3 resume it through DownLoadTools, and 0 starts it at once through
 * DownloadHandler. Each resume or start first checks the network type and shows a short toast
 * instead when that check returns -1. Other status values and position 0 do nothing.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.PlaylistFromDownload;

class AlbumSoundItemClickListener implements AdapterView.OnItemClickListener {

	final DownloadSoundsListForAlbumFragment fragment;
    AlbumSoundItemClickListener(DownloadSoundsListForAlbumFragment downloadsoundslistforalbumfragment) {
        super();
        fragment = downloadsoundslistforalbumfragment;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position 0 is excluded and the position must be below the list view's item count, so
        // getItemAtPosition is only called with an index the view holds.
        if(fragment.downloadListView != null && fragment.downloadListView.getCount() > i && i != 0)
        {
            DownloadTask downloadtask = (DownloadTask)fragment.downloadListView.getItemAtPosition(i);
            if( downloadtask.downloadStatus==4)
            {
                // Playback starts only when the returned index is non-negative, and it passes 2 as
                // the first argument along with the sounds list and that index.
                PlaylistFromDownload playlistfromdownload = ModelHelper.downloadlistToPlayList(downloadtask, fragment.downloadTaskList);
                if(playlistfromdownload.index >= 0)
                    PlayTools.gotoPlayLocals(2, playlistfromdownload.soundsList, playlistfromdownload.index, fragment.getActivity());
            } else
            if( downloadtask.downloadStatus==1)
            {
                Logger.log("dl_download", "[DOWNLOADING]--ItemClick--Action:pause", true);
                // Pausing goes through the DownloadHandler singleton, obtained with the fragment's
                // application context.
                DownloadHandler.getInstance(fragment.mAppContext).pauseDownload(downloadtask);
            } else
            if( downloadtask.downloadStatus==2)
            {
                Logger.log("dl_download", "[DOWNLOADING]--ItemClick--Action:resume from pause", true);
                if(NetworkUtils.getNetType(fragment.getActivity()) == -1)
                {
                    Toast.makeText(fragment.getActivity(), "\u6CA1\u6709\u68C0\u6D4B\u5230\u53EF\u7528\u7F51\u7EDC\uFF0C\u8BF7\u8FDE\u63A5\u7F51\u7EDC\u518D\u8BD5", Toast.LENGTH_SHORT).show();
                } else
                {
                    // The DownLoadTools instance is released right after resume is called on it.
                    DownLoadTools downloadTools = DownLoadTools.getInstance();
                    downloadTools.resume(downloadtask);
                    downloadTools.release();
                }
            } else
            if( downloadtask.downloadStatus==3)
            {
                // A failed task is resumed the same way as a paused one, after the same network
                // check.
                Logger.log("dl_download", "[DOWNLOADING]--ItemClick--Action:resume from failed", true);
                if(NetworkUtils.getNetType(fragment.getActivity()) == -1)
                {
                    Toast.makeText(fragment.getActivity(), "\u6CA1\u6709\u68C0\u6D4B\u5230\u53EF\u7528\u7F51\u7EDC\uFF0C\u8BF7\u8FDE\u63A5\u7F51\u7EDC\u518D\u8BD5", Toast.LENGTH_SHORT).show();
                } else
                {
                    DownLoadTools downloadTools = DownLoadTools.getInstance();
                    downloadTools.resume(downloadtask);
                    downloadTools.release();
                }
            } else if( downloadtask.downloadStatus==0)
            {
                // A waiting task is passed to DownloadHandler.startNow unless the network check
                // returns -1.
                Logger.log("dl_download", "[DOWNLOADING]--ItemClick--Action:start NOW from waiting", true);
                if(NetworkUtils.getNetType(fragment.getActivity()) == -1)
                    Toast.makeText(fragment.getActivity(), "\u6CA1\u6709\u68C0\u6D4B\u5230\u53EF\u7528\u7F51\u7EDC\uFF0C\u8BF7\u8FDE\u63A5\u7F51\u7EDC\u518D\u8BD5", Toast.LENGTH_SHORT).show();
                else
                    DownloadHandler.getInstance(fragment.mAppContext).startNow(downloadtask);
            }
        }
    }

}
