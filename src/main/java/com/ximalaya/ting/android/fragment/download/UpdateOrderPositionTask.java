/*
 * Saves the sort screen's current sound order on a background thread, passing the adapter's sound
 * list to a DownloadTableHandler created with the application context.
 */
package com.ximalaya.ting.android.fragment.download;

import android.os.AsyncTask;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.database.DownloadTableHandler;

class UpdateOrderPositionTask extends AsyncTask<Void, Void, Void>
{

    protected Void doInBackground(Void avoid[])
    {
        return updateOrderPositions(avoid);
    }

    /**
     * Runs on the background thread and reads the adapter's sound list there.
     */
    protected Void updateOrderPositions(Void avoid[])
    {
        (new DownloadTableHandler(MyApplication.getAppContext())).updateOrderPosition(fragment.mAdapter.getSoundList());
        return null;
    }
	final SortDownloadSoundFragment fragment;
	UpdateOrderPositionTask(SortDownloadSoundFragment sortdownloadsoundfragment) {
		super();
		fragment = sortdownloadsoundfragment;
	}

    
}
