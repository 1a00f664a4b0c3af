package com.ximalaya.ting.android.fragment.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ximalaya.ting.android.model.download.PercentUpdatePacket;

/**
 * Receives the download handler's progress and list messages for the unfinished list: progress
 * moves the row's bar, a finished task or a new unfinished list reloads the rows.
 */
class DownloadMessageHandler extends Handler {
	/** informUI: one task's progress, or its completion (action 4) */
	private static final int MSG_PROGRESS = 2147422211;
	/** refreshDownloadListUI: the whole download list */
	private static final int MSG_ALL_LIST = 2147422212;
	/** refreshFinishedDownloadListUI: the finished list */
	private static final int MSG_FINISHED_LIST = 2147422213;
	/** refreshUnfinishedDownloadListUI: the sorted unfinished list */
	private static final int MSG_UNFINISHED_LIST = 2147422214;

	final DownloadUnfinishedListFragment fragment;

	DownloadMessageHandler(DownloadUnfinishedListFragment fragment) {
		super(Looper.getMainLooper());
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!fragment.isAdded() || !(msg.obj instanceof PercentUpdatePacket)) {
			return;
		}
		PercentUpdatePacket packet = (PercentUpdatePacket) msg.obj;
		switch (msg.what) {
		case MSG_PROGRESS:
			if (packet.action == 4) {
				// A finished task leaves this list.
				fragment.updateActionInfo();
			} else {
				fragment.updateListView(packet.percentage, packet.trackId, packet.action, null,
						packet.downloaded, packet.filesize);
			}
			break;
		case MSG_UNFINISHED_LIST:
			UnfinishedListLoadTask.showList(fragment, packet.downloadList);
			break;
		case MSG_ALL_LIST:
		case MSG_FINISHED_LIST:
			fragment.updateActionInfo();
			break;
		default:
			break;
		}
	}
}
