/*
 * Runnable the album download task posts to the UI thread; it switches the progress dialog's text
 * to the adding-to-downloads string while the dialog is showing.
 */
package com.ximalaya.ting.android.fragment.album;

import com.ximalaya.ting.android.R;

class DownloadProgressMessageUpdater implements Runnable {
	final AlbumDownloadTask task;
	DownloadProgressMessageUpdater(AlbumDownloadTask t) {
		task = t;
	}
	
	public void run() {
		if((task.fragment.mProgressDialog!=null)&&(task.fragment.mProgressDialog.isShowing())){
			task.fragment.mProgressDialog.setMessage(task.fragment.getResources().getString(R.string.download_adding));
		}
	}
}
