package com.ximalaya.ting.android.library.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.library.model.AppAd;
import com.ximalaya.ting.android.library.util.FreeFlowUtilBase;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 推荐应用和网页文件的下载服务: 在通知栏显示进度, 下好的安装包直接打开安装。
 * 带 SHALLKEEPKEY 的是静默预下载: 不弹安装, 只把该键名的偏好置为 true, 留待以后安装。
 * Intent 参数: download_url、file_name, 或 APPAD(推荐应用的 JSON)
 */
public class DownloadService extends Service {
	public static final String SHALLKEEPKEY = "SHALLKEEPKEY";
	public static final String APPAD = "APPAD";

	private static final String CHANNEL = "download";
	private static final int NOTIFICATION_BASE_ID = 1000;
	private static final int TIMEOUT = 30000;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final AtomicInteger pending = new AtomicInteger();
	private int lastStartId;

	/**
	 * 下载文件存放的路径
	 */
	public static String getFilePath(String fileName) {
		return new File(getDownloadDir(), fileName).getAbsolutePath();
	}

	private static File getDownloadDir() {
		return new File(AppConstants.rootDir, "apps");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		lastStartId = startId;
		String url = null;
		String fileName = null;
		String keepKey = null;
		if (intent != null) {
			url = intent.getStringExtra("download_url");
			fileName = intent.getStringExtra("file_name");
			keepKey = intent.getStringExtra(SHALLKEEPKEY);
			String appAdJson = intent.getStringExtra(APPAD);
			if (!TextUtils.isEmpty(appAdJson)) {
				AppAd appAd = JSON.parseObject(appAdJson, AppAd.class);
				if (appAd != null) {
					if (TextUtils.isEmpty(url)) {
						url = appAd.getLink();
					}
					if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(appAd.getName())) {
						fileName = appAd.getName().endsWith(".apk") ? appAd.getName() : appAd.getName() + ".apk";
					}
				}
			}
		}
		if (TextUtils.isEmpty(url)) {
			if (pending.get() == 0) {
				stopSelf(startId);
			}
			return START_NOT_STICKY;
		}
		if (TextUtils.isEmpty(fileName)) {
			fileName = fileNameOf(url);
		}
		pending.incrementAndGet();
		executor.execute(new FileDownload(url, fileName, keepKey, NOTIFICATION_BASE_ID + startId));
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		super.onDestroy();
	}

	/**
	 * 地址路径的最后一段作文件名
	 */
	static String fileNameOf(String url) {
		String path = Uri.parse(url).getPath();
		String name = null;
		if (path != null) {
			int slash = path.lastIndexOf('/');
			name = path.substring(slash + 1);
			try {
				name = URLDecoder.decode(name, "utf-8");
			} catch (Exception e) {
			}
		}
		return TextUtils.isEmpty(name) ? "download_" + System.currentTimeMillis() : name;
	}

	final void notify(int id, String title, String text, int progress, PendingIntent contentIntent) {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ting).setContentTitle(title).setContentText(text)
				.setWhen(System.currentTimeMillis());
		if (progress >= 0) {
			builder.setProgress(100, progress, false).setOngoing(true);
		} else {
			builder.setAutoCancel(true);
		}
		if (contentIntent != null) {
			builder.setContentIntent(contentIntent);
		}
		nm.notify(id, builder.build());
	}

	final Intent installIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	final void finishOne() {
		if (pending.decrementAndGet() == 0) {
			stopSelf(lastStartId);
		}
	}

	/**
	 * 一个文件的下载, 在服务的工作线程上执行
	 */
	private class FileDownload implements Runnable {
		final String url;
		final String fileName;
		final String keepKey;
		final int notificationId;

		FileDownload(String url, String fileName, String keepKey, int notificationId) {
			this.url = url;
			this.fileName = fileName;
			this.keepKey = keepKey;
			this.notificationId = notificationId;
		}

		@Override
		public void run() {
			boolean silent = !TextUtils.isEmpty(keepKey);
			File dir = getDownloadDir();
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File target = new File(dir, fileName);
			File temp = new File(dir, fileName + ".tmp");
			HttpURLConnection conn = null;
			InputStream in = null;
			OutputStream out = null;
			try {
				if (!silent) {
					DownloadService.this.notify(notificationId, fileName, "正在下载", 0, null);
				}
				conn = FreeFlowUtilBase.getHttpURLConnection(new URL(url));
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("http " + conn.getResponseCode());
				}
				int total = conn.getContentLength();
				in = conn.getInputStream();
				out = new FileOutputStream(temp);
				byte[] buf = new byte[8192];
				long done = 0;
				int lastPercent = 0;
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					done += n;
					if (total > 0 && !silent) {
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							DownloadService.this.notify(notificationId, fileName, "正在下载 " + percent + "%", percent, null);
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
				onDownloaded(target, silent);
			} catch (IOException e) {
				Logger.log("DownloadService", "下载失败 " + url + ": " + e.getMessage());
				temp.delete();
				if (!silent) {
					DownloadService.this.notify(notificationId, fileName, "下载失败", -1, null);
				}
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
				finishOne();
			}
		}

		private void onDownloaded(File file, boolean silent) {
			if (silent) {
				SharedPreferencesUtil.getInstance(getApplicationContext()).saveBoolean(keepKey, true);
				return;
			}
			PendingIntent contentIntent = null;
			if (file.getName().endsWith(".apk")) {
				Intent install = installIntent(file);
				int flags = PendingIntent.FLAG_UPDATE_CURRENT;
				if (Build.VERSION.SDK_INT >= 23) {
					flags |= PendingIntent.FLAG_IMMUTABLE;
				}
				try {
					contentIntent = PendingIntent.getActivity(DownloadService.this, notificationId, install, flags);
					startActivity(install);
				} catch (RuntimeException e) {
					Logger.log("DownloadService", "打开安装失败 " + file + ": " + e.getMessage());
				}
			}
			DownloadService.this.notify(notificationId, file.getName(), "下载完成", -1, contentIntent);
		}
	}
}
