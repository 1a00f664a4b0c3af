package com.ximalaya.ting.android.model.download;

import android.content.Context;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.communication.AlbumHeadInfoDTO;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.library.util.FreeFlowUtilBase;
import com.ximalaya.ting.android.model.feed.ChildFeedModel;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundModel;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一条声音的下载任务: 由 DownloadHandler 的单线程池执行, 按 Range 断点续传到
 * downloadLocation/md5(downLoadUrl), 进度和状态写入 t_download 并通知界面。
 * 状态: -1 保存中, 0 等待, 1 下载中, 2 暂停, 3 失败, 4 完成
 */
public class DownloadTask extends SoundInfo implements Runnable {

	private static final int BUFFER_SIZE = 8192;
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;
	/** 界面进度刷新的最小间隔(毫秒) */
	private static final long NOTIFY_INTERVAL = 1000;

	public int downloadStatus;

	/** 保存文件的目录 */
	public String downloadLocation;

	/** 已下载字节数 */
	public long downloaded;

	/** 用户在已下载列表里排定的位置 */
	public int orderPositon;

	/** 排序用的状态权重, 由 DownloadHandler 按状态设置 */
	public int sortKeyword;

	public String sequnceId;

	public int downloadType;

	public int processState;

	public int opType;

	public AlbumHeadInfoDTO albumHeader;

	/** 执行时为 true; 置为 false 即让正在执行的任务停下(暂停或删除) */
	public volatile boolean isRunning;

	public DownloadTask() {
	}

	public DownloadTask(SoundInfo info) {
		super(info);
		downloadLocation = StorageUtils.getCurrentDownloadLocation();
	}

	public DownloadTask(AlbumSoundModel model) {
		this(ModelHelper.toSoundInfo(model));
	}

	public DownloadTask(SoundModel model) {
		this(ModelHelper.toSoundInfo(model));
	}

	public DownloadTask(HotSoundModel model) {
		this(ModelHelper.toSoundInfo(model));
	}

	public DownloadTask(ChildFeedModel model) {
		this(ModelHelper.toSoundInfo(model));
	}

	/**
	 * 下载百分比(0-100), 文件大小未知时为 0
	 */
	public int getDownloadPercent() {
		if (filesize <= 0) {
			return 0;
		}
		return (int) (downloaded * 100 / filesize);
	}

	@Override
	public void run() {
		DownloadHandler handler = DownloadHandler.getCurrentInstance();
		if (handler == null) {
			return;
		}
		// 暂停或删除会把它置为 false, 下载循环随即停下
		isRunning = true;
		handler.currentExcutingTask = this;
		Context context = handler.appContext != null ? handler.appContext : MyApplication.getAppContext();

		if (Utilities.isBlank(downLoadUrl)) {
			// 没有单独的下载地址时与 API 10 一样使用播放地址
			downLoadUrl = Utilities.isNotBlank(playUrl64) ? playUrl64 : playUrl32;
		}
		if (Utilities.isBlank(downloadLocation)) {
			downloadLocation = StorageUtils.getCurrentDownloadLocation();
			if (Utilities.isBlank(downloadLocation)) {
				downloadLocation = AppConstants.downloadDir;
			}
		}
		if (Utilities.isBlank(downLoadUrl) || Utilities.isBlank(downloadLocation)) {
			finish(handler, 3);
			return;
		}

		downloadStatus = 1;
		handler.downloadTableHandler.updateSoundRecord(this);
		handler.refreshUnfinishedDownloadListUI();
		handler.gotoUpdateUI();

		int result = download(handler);
		finish(handler, result);
		if (result == 4) {
			DownLoadTools.getInstance().downloadStatistics(this, context);
			DownLoadTools.getInstance().release();
		}
	}

	/**
	 * 执行下载, 返回结束时的状态: 2 暂停, 3 失败, 4 完成
	 */
	private int download(DownloadHandler handler) {
		File dir = new File(downloadLocation);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, ToolUtil.md5(downLoadUrl));
		// 以磁盘上已有的字节为续传起点
		downloaded = file.exists() ? file.length() : 0;
		if (filesize > 0 && downloaded >= filesize) {
			downloaded = filesize;
			return 4;
		}

		HttpURLConnection conn = null;
		InputStream in = null;
		RandomAccessFile out = null;
		try {
			conn = FreeFlowUtilBase.getHttpURLConnection(new URL(downLoadUrl));
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			if (downloaded > 0) {
				conn.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			int code = conn.getResponseCode();
			if (code == 416 && filesize > 0 && downloaded >= filesize) {
				return 4;
			}
			if (code == HttpURLConnection.HTTP_OK) {
				// 服务器不支持续传, 从头开始
				downloaded = 0;
			} else if (code != HttpURLConnection.HTTP_PARTIAL) {
				Logger.log("dl_download", "[DownloadTask] http " + code + " " + title, true);
				return 3;
			}
			long length = conn.getContentLength();
			if (length > 0) {
				filesize = downloaded + length;
			}
			handler.downloadTableHandler.updateSoundRecord(this);

			out = new RandomAccessFile(file, "rw");
			out.setLength(downloaded);
			out.seek(downloaded);
			in = conn.getInputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			long lastNotify = 0;
			int lastPercent = getDownloadPercent();
			int count;
			while (isRunning && (count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
				downloaded += count;
				long now = System.currentTimeMillis();
				int percent = getDownloadPercent();
				if (percent != lastPercent || now - lastNotify >= NOTIFY_INTERVAL) {
					if (percent != lastPercent) {
						handler.downloadTableHandler.updateSoundRecord(this);
					}
					lastPercent = percent;
					lastNotify = now;
					handler.informUI(1, this);
				}
			}
			if (!isRunning) {
				return 2;
			}
			if (filesize <= 0 || downloaded >= filesize) {
				filesize = downloaded;
				return 4;
			}
			// 连接提前结束, 已下的部分留待续传
			return 3;
		} catch (IOException e) {
			Logger.log("dl_download", "[DownloadTask] " + title + ": " + e.getMessage(), true);
			return isRunning ? 3 : 2;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * 记下结束状态, 写库并通知界面和监听者
	 */
	private void finish(DownloadHandler handler, int status) {
		downloadStatus = status;
		if (handler.currentExcutingTask == this) {
			handler.currentExcutingTask = null;
		}
		// 已被删除的任务不再写回数据库
		if (handler.downloadList != null && handler.downloadList.contains(this)) {
			handler.downloadTableHandler.updateSoundRecord(this);
		}
		// informUI 把已下载等于总大小的任务当作完成, 所以只在完成时调用
		if (status == 4) {
			handler.informUI(4, this);
			handler.refreshFinishedDownloadListUI();
			for (DownloadHandler.DownloadSoundsListener listener : handler.downloadListeners) {
				if (listener != null) {
					listener.onTaskComplete();
				}
			}
		}
		handler.refreshUnfinishedDownloadListUI();
		handler.gotoUpdateUI();
	}
}
