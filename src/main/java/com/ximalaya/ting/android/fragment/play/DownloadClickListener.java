/*
 * Queues the player's current sound for download: it wraps the sound in a DownloadTask and hands
 * it to the shared DownLoadTools instance.
 */
package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;

class DownloadClickListener
    implements android.view.View.OnClickListener
{
    final PlayerFragment fragment;

    DownloadClickListener(PlayerFragment playerfragment)
    {
        fragment = playerfragment;
    }

    public void onClick(View view)
    {
        // Does nothing until a sound is loaded and the application context is set.
        if(fragment.mSoundInfo != null && fragment.mAppContext != null)
        {
            DownloadTask task = new DownloadTask(fragment.mSoundInfo);
            DownLoadTools downloadtools = DownLoadTools.getInstance();
            downloadtools.goDownload(task, fragment.mAppContext);
            downloadtools.release();
        }
    }
}
