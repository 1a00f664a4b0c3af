/*
 * Pre-caches the first segment of one sound, then hands control back to the manager for the next
 * task. run picks the 32 or 64 URL by network type and skips the download when an index file named
 * by the URL's md5 already exists. Otherwise it creates the download file, fetches segment 0 and
 * writes its buffer to disk. Every way out of run calls processNextTask, which keeps the
 * one-at-a-time chain going. Tasks are equal by trackId, which the manager's queue uses to find
 * duplicates.
 */
package com.ximalaya.ting.android.transaction.caching;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.transaction.http.DownloadFile;
import com.ximalaya.ting.android.transaction.http.SegmentDownloader;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.apache.http.client.HttpClient;

public final class CachingTask implements Runnable {
	private HttpClient httpClient;
	public SoundInfo soundInfo;

	public CachingTask(HttpClient httpClient, SoundInfo soundInfo) {
		this.httpClient = httpClient;
		this.soundInfo = soundInfo;
	}

	/**
	 * A track with id 0 never equals another task, so such sounds are never merged as duplicates.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (o == this)
			return true;
		if (o instanceof CachingTask) {
			CachingTask other = (CachingTask) o;
			if (other.soundInfo == null || soundInfo == null)
				return false;
			if (other.soundInfo.trackId == 0L)
				return false;
			return other.soundInfo.trackId == soundInfo.trackId;
		} else
			return false;
	}

	@Override
	public void run() {
		// Needs a sound, at least one URL and an app context; the early return still starts the
		// next task.
		if (soundInfo == null || Utilities.isBlank(soundInfo.playUrl32) && Utilities.isBlank(soundInfo.playUrl64) || MyApplication.getAppContext() == null) {
			CacheManager2.getInstance().processNextTask();
			return;
		}
		// Marked as current so enqueue ignores new requests for this sound while it downloads.
		CacheManager2.getInstance().currentSound = this.soundInfo;

		String url = null;
		// Net type 0 picks the 32 URL and 1 the 64 URL; any other type leaves url null and the
		// task hands over to the next one.
		switch (NetworkUtils.getNetType(MyApplication.getAppContext())) {
		case 0:
			url = soundInfo.playUrl32;
			break;
		case 1:
			url = soundInfo.playUrl64;
			break;
		default:
			break;
		}
		if (Utilities.isBlank(url)) {
			CacheManager2.getInstance().processNextTask();
			return;
		}

		String encoded = ToolUtil.md5(url);
		String f = AppConstants.incompleteDir + "/" + encoded + ".index";
		File file = new File(f);
		try {
			if (!file.exists()) {
				DownloadFile df = DownloadFile.create(AppConstants.incompleteDir, url);
				// only the first segment is pre-cached
				for (int i = 0; (i < 1) && (i < df.getIndex().getSegmentCount()); i++) {
					new SegmentDownloader(httpClient, df, i).download();
					// The downloaded bytes are written as segment 0, then the buffer is dropped to
					// free its memory.
					if (df.getBuffer() != null) {
						df.writeSegment(i, df.getBuffer().array(), 0, df.getBuffer().array().length);
						df.setBuffer(null);
					}
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The finally block runs after success or any caught exception, so the next task
			// starts either way.
			Logger.d("CachingTask", "声音【" + soundInfo.title + "】已缓存" + System.currentTimeMillis());
			CacheManager2.getInstance().processNextTask();
		}
	}
}
