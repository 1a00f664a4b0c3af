/*
 * Acts on a tapped row of the download list according to the task's downloadStatus. Status 4 plays
 * the sound with the rest of the list as its queue, 1 pauses, 2 and 3 resume through
 * DownLoadTools, and 0 starts the waiting task at once. Each resume or start first checks the
 * network type and shows a toast instead when it is -1. Other status values, out-of-range rows and
 * an empty list do nothing.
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

class DownloadItemClickListener implements AdapterView.OnItemClickListener {
	final DownloadSoundsListFragment fragment;

	DownloadItemClickListener(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
		if (fragment.downloadTaskList == null || fragment.downloadTaskList.size() == 0)
			return;

		// Row positions count list headers, so they are subtracted: with one header, a tap at
		// rawPosition 3 maps to downloadTaskList index 2, and a tap on the header gives -1 and is
		// ignored.
		int position = rawPosition - fragment.downloadListView.getHeaderViewsCount();
		if (position >= 0 && position < fragment.downloadTaskList.size()) {
			DownloadTask downloadTask = fragment.downloadTaskList.get(position);
			if (downloadTask != null) {
				if (downloadTask.downloadStatus == 4) {
					// 如果是播放，加载声音列表进行播放
					PlaylistFromDownload playlistFromDownload = ModelHelper.downloadlistToPlayList(downloadTask,
							fragment.downloadTaskList);
					// Playback starts only when the built playlist gives a non-negative start
					// index.
					if (playlistFromDownload.index >= 0) {
						PlayTools.gotoPlayLocals(17, playlistFromDownload.soundsList, playlistFromDownload.index,
								fragment.getActivity());
					}
				} else if (downloadTask.downloadStatus == 1) {
					Logger.log("dl_download", "[DOWNLOADING]--ItemClick--Action:pause", true);
					DownloadHandler.getInstance(fragment.mAppContext).pauseDownload(downloadTask);
				} else if (downloadTask.downloadStatus == 2) {
					Logger.log("dl_download", "[DOWNLOADING]--ItemClick--Action:resume from pause",
							true);
					int netType = NetworkUtils.getNetType(fragment.getActivity());
					if (netType == -1) {
						Toast.makeText(fragment.getActivity(), "没有检测到可用网络，请连接网络再试", Toast.LENGTH_SHORT).show();
					} else {
						DownLoadTools downLoadTools = DownLoadTools.getInstance();
						// Each resume is followed at once by release on the same instance.
						downLoadTools.resume(downloadTask);
						downLoadTools.release();
					}
				} else if (downloadTask.downloadStatus == 3) {
					Logger.log("dl_download", "[DOWNLOADING]--ItemClick--Action:resume from failed",
							true);
					int netType = NetworkUtils.getNetType(fragment.getActivity());
					if (netType == -1) {
						Toast.makeText(fragment.getActivity(), "没有检测到可用网络，请连接网络再试", Toast.LENGTH_SHORT).show();
					} else {
						DownLoadTools downLoadTools = DownLoadTools.getInstance();
						downLoadTools.resume(downloadTask);
						downLoadTools.release();
					}
				} else if (downloadTask.downloadStatus == 0) {
					Logger.log("dl_download", "[DOWNLOADING]--ItemClick--Action:start NOW from waiting",
							true);
					int netType = NetworkUtils.getNetType(fragment.getActivity());
					if (netType == -1) {
						Toast.makeText(fragment.getActivity(), "没有检测到可用网络，请连接网络再试", Toast.LENGTH_SHORT).show();
					} else {
						DownloadHandler downloadHandler = DownloadHandler.getInstance(fragment.mAppContext);
						// A waiting task is handed to startNow on the handler rather than to
						// DownLoadTools.
						downloadHandler.startNow(downloadTask);
					}
				}
			}
		}
	}
}
