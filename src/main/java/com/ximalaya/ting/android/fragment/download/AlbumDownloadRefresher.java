/*
 * Rebuilds an album's list of finished downloads on the fragment and refreshes its views. run
 * takes the handler's sorted finished list and keeps the tasks whose albumId matches the
 * fragment's when flag is "albumId". It reverses them when the saved order is -1, copies the
 * result into downloadTaskList, notifies the adapter and sets the title.
 */
package com.ximalaya.ting.android.fragment.download;

import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AlbumDownloadRefresher implements Runnable {
	final DownloadSoundsListForAlbumFragment fragment;

	AlbumDownloadRefresher(DownloadSoundsListForAlbumFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		// Stops when the fragment is detached, before getActivity and the views are used below.
		if (!fragment.isAdded())
			return;
		DownloadHandler downLoadHanlder = DownloadHandler.getInstance(fragment.mAppContext);
		Logger.log("0814", "====DownloadSoundsListForAlbumFragment========GET downloadTaskList: "
				+ fragment.downloadTaskList.size());
		// 排序
		List<DownloadTask> list = downLoadHanlder.getSortedFinishedDownloadList();
		// With nothing finished, it returns before clearing, so the lists already shown stay as
		// they are.
		if (list == null || list.size() == 0) {
			return;
		}

		// The order is stored per album; a missing key reads as 1, which keeps the handler's
		// sorted order.
		int order = SharedPreferencesUtil.getInstance(fragment.getActivity())
				.getInt("download_album_soundlist_order" + fragment.albumId, 1);
		// 专辑的情况要另外排序
		fragment.albumSoundlist.clear();

		for (DownloadTask downloadTask : list) {
			if ("albumId".equals(fragment.flag)) {
				if (downloadTask.albumId == fragment.albumId) {
					fragment.albumSoundlist.add(downloadTask);
				}
			}
		}

		List<DownloadTask> soundsInAlbum = new ArrayList<DownloadTask>();

		// Reverses a copy so albumSoundlist keeps the sorted order; for example, sorted A, B, C
		// with order -1 shows C, B, A. Any other value shares albumSoundlist itself.
		if (order == -1) {
			soundsInAlbum.addAll(fragment.albumSoundlist);
			Collections.reverse(soundsInAlbum);
		} else {
			soundsInAlbum = fragment.albumSoundlist;
		}

		fragment.downloadTaskList.clear();
		fragment.downloadTaskList.addAll(soundsInAlbum);

		fragment.soundsDownloadAdapter.notifyDataSetChanged();

		if ("albumId".equals(fragment.flag)) {
			fragment.updateListInfoView();
			fragment.updateOrderView();
			if (fragment.albumId == 0) {
				fragment.top_view.setText("未命名专辑");
			} else {
				if (fragment.downloadTaskList != null && fragment.downloadTaskList.size() > 0)
					fragment.top_view.setText(fragment.downloadTaskList.get(0).albumName);
			}
		} else {
			fragment.updateListInfoView();
			fragment.updateOrderView();
			if (fragment.downloadTaskList != null && fragment.downloadTaskList.size() > 0)
				fragment.top_view.setText(fragment.downloadTaskList.get(0).nickname);
		}
	}
}
