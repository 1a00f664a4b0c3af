package com.ximalaya.ting.android.activity;

import android.content.DialogInterface;
import android.os.Handler;

import com.ximalaya.ting.android.model.check_version.MsgCarry;
import com.ximalaya.ting.android.util.UpgradeFileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * "Upgrade" in the forced upgrade dialog: the app can't go on, so the new apk is downloaded under a
 * progress dialog; the activity's handler shows the progress (2), opens the installer at 100% and
 * closes the dialog on failure (4).
 */
class ForceUpgradeListener implements DialogInterface.OnClickListener, Runnable {
	final MainTabActivity2 activity;
	final String apkName;
	final String downloadUrl;

	ForceUpgradeListener(MainTabActivity2 activity, String apkName, String downloadUrl) {
		this.activity = activity;
		this.apkName = apkName;
		this.downloadUrl = downloadUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.createProgressDialog();
		new Thread(this).start();
	}

	/**
	 * Downloads into UpgradeFileUtil.updateFile, the file the handler installs.
	 */
	@Override
	public void run() {
		File dir = activity.getExternalFilesDir(null);
		if (dir == null) {
			dir = activity.getFilesDir();
		}
		File file = new File(dir, apkName + ".apk");
		UpgradeFileUtil.updateFile = file;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
			int total = connection.getContentLength();
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
					done += count;
					// 100 is sent only once the file is closed, as it starts the install.
					int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						send(2, percent);
					}
				}
			} finally {
				out.close();
				in.close();
			}
			send(2, 100);
		} catch (IOException e) {
			send(4, 0);
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private void send(int what, int percent) {
		Handler handler = activity.uphandler;
		if (handler != null) {
			handler.obtainMessage(what, new MsgCarry(null, downloadUrl, percent)).sendToTarget();
		}
	}
}
