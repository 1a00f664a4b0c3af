package com.ximalaya.ting.android.service;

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

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.library.util.FreeFlowUtilBase;
import com.ximalaya.ting.android.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包: 通知栏显示进度, 下完打开安装。Intent 参数 apk_name、download_url
 */
public class UpdateService extends Service {
    private static final String CHANNEL = "update";
    private static final int NOTIFICATION_ID = 4;
    private static final int TIMEOUT = 30000;

    /** 同一时间只下载一个安装包 */
    private volatile boolean downloading;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final String apkName = intent == null ? null : intent.getStringExtra("apk_name");
        final String downloadUrl = intent == null ? null : intent.getStringExtra("download_url");
        if (downloading) {
            return START_NOT_STICKY;
        }
        if (TextUtils.isEmpty(downloadUrl)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        downloading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File apk = download(TextUtils.isEmpty(apkName) ? "update" : apkName, downloadUrl);
                if (apk != null) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    int piFlags = PendingIntent.FLAG_UPDATE_CURRENT;
                    if (Build.VERSION.SDK_INT >= 23) {
                        piFlags |= PendingIntent.FLAG_IMMUTABLE;
                    }
                    try {
                        showNotification("下载完成, 点击安装", -1,
                                PendingIntent.getActivity(UpdateService.this, NOTIFICATION_ID, install, piFlags));
                        startActivity(install);
                    } catch (RuntimeException e) {
                        Logger.e("UpdateService", "open installer", e);
                    }
                } else {
                    showNotification("下载失败, 请稍后重试", -1, null);
                }
                downloading = false;
                stopSelf(startId);
            }
        }, "t_UpdateService").start();
        return START_NOT_STICKY;
    }

    /**
     * 下载到应用的外部文件目录(不可用时为内部目录)下的 apkName.apk, 失败返回 null
     */
    final File download(String apkName, String downloadUrl) {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, apkName + ".apk");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            showNotification("正在下载新版本", 0, null);
            conn = FreeFlowUtilBase.getHttpURLConnection(new URL(downloadUrl));
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + conn.getResponseCode());
            }
            int total = conn.getContentLength();
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            long done = 0;
            int lastPercent = 0;
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        showNotification("正在下载新版本 " + percent + "%", percent, null);
                    }
                }
            }
            return file;
        } catch (IOException e) {
            Logger.log("下载升级包出错" + e.getMessage());
            file.delete();
            return null;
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
     * progress 不小于 0 时显示进度条
     */
    final void showNotification(String text, int progress, PendingIntent contentIntent) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL, "升级", NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(this, CHANNEL);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(R.drawable.ting).setContentTitle("升级").setContentText(text)
                .setWhen(System.currentTimeMillis());
        if (progress >= 0) {
            builder.setProgress(100, progress, false).setOngoing(true);
        } else {
            builder.setAutoCancel(true);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        nm.notify(NOTIFICATION_ID, builder.build());
    }
}
