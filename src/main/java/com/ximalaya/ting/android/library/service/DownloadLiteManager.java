package com.ximalaya.ting.android.library.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ximalaya.ting.android.library.util.FreeFlowUtilBase;
import com.ximalaya.ting.android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单个文件的轻量下载(铃声、闹铃): 在后台线程逐个下载到指定目录, 进度和结果发给 Handler 或回调。
 * Handler 收到的消息: what 0 进度(arg1 百分比, arg2 总大小 KB), 1 完成(数据里
 * "msg_data_filepath" 为文件路径), 2 失败
 */
public class DownloadLiteManager {
	public static final int MSG_PROGRESS = 0;
	public static final int MSG_SUCCESS = 1;
	public static final int MSG_FAILED = 2;
	public static final String KEY_FILE_PATH = "msg_data_filepath";

	private static final int DEFAULT_TIMEOUT_SECONDS = 30;

	private static DownloadLiteManager instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	/**
	 * 下载结果回调, 参数为下载地址
	 */
	public interface DownloadCallback {
		void onError(String url);

		void onSuccess(String url);

		void onProgressUpdate(String url, int progress);
	}

	public static synchronized DownloadLiteManager getInstance() {
		if (instance == null) {
			instance = new DownloadLiteManager();
		}
		return instance;
	}

	/**
	 * 把 url 下载为 dir/fileName, 连接和读取超时为 timeoutSeconds 秒
	 */
	public void download(String url, String dir, String fileName, int timeoutSeconds, Handler handler) {
		executor.execute(new LiteDownload(url, dir, fileName, timeoutSeconds, handler, null));
	}

	public void download(String url, String dir, String fileName, DownloadCallback callback) {
		executor.execute(new LiteDownload(url, dir, fileName, DEFAULT_TIMEOUT_SECONDS, null, callback));
	}

	/**
	 * 一次下载: 先写到 .tmp 文件, 完整后改名
	 */
	private static class LiteDownload implements Runnable {
		final String url;
		final String dir;
		final String fileName;
		final int timeoutMillis;
		final Handler handler;
		final DownloadCallback callback;

		LiteDownload(String url, String dir, String fileName, int timeoutSeconds, Handler handler,
				DownloadCallback callback) {
			this.url = url;
			this.dir = dir;
			this.fileName = fileName;
			this.timeoutMillis = (timeoutSeconds > 0 ? timeoutSeconds : DEFAULT_TIMEOUT_SECONDS) * 1000;
			this.handler = handler;
			this.callback = callback;
		}

		@Override
		public void run() {
			if (url == null || dir == null || fileName == null) {
				failed();
				return;
			}
			File folder = new File(dir);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File target = new File(folder, fileName);
			File temp = new File(folder, fileName + ".tmp");
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				conn = FreeFlowUtilBase.getHttpURLConnection(new URL(url));
				conn.setConnectTimeout(timeoutMillis);
				conn.setReadTimeout(timeoutMillis);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("http " + conn.getResponseCode());
				}
				int total = conn.getContentLength();
				in = conn.getInputStream();
				out = new FileOutputStream(temp);
				byte[] buf = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0) {
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							progress(percent, total / 1024);
						}
					}
				}
				out.close();
				out = null;
				if (target.exists()) {
					target.delete();
				}
				if (!temp.renameTo(target)) {
					throw new IOException("rename failed");
				}
				succeeded(target.getAbsolutePath());
			} catch (IOException e) {
				Logger.log("DownloadLiteManager", "下载失败 " + url + ": " + e.getMessage());
				temp.delete();
				failed();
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

		private void progress(int percent, int totalKb) {
			if (handler != null) {
				handler.obtainMessage(MSG_PROGRESS, percent, totalKb).sendToTarget();
			}
			if (callback != null) {
				callback.onProgressUpdate(url, percent);
			}
		}

		private void succeeded(String path) {
			if (handler != null) {
				Message msg = handler.obtainMessage(MSG_SUCCESS);
				Bundle data = new Bundle();
				data.putString(KEY_FILE_PATH, path);
				msg.setData(data);
				msg.sendToTarget();
			}
			if (callback != null) {
				callback.onSuccess(url);
			}
		}

		private void failed() {
			if (handler != null) {
				handler.sendEmptyMessage(MSG_FAILED);
			}
			if (callback != null) {
				callback.onError(url);
			}
		}
	}
}
