/*
 * FreeFlowUtil callback for a single DownloadTask; normalOperation shows either a Wi-Fi-only
 * prompt or a mobile-data warning, chosen by use3g. The listeners it creates read its
 * downLoadTools, task and context fields, and each of their paths ends in downloadTemp, with the
 * flag true only after the user accepts mobile data.
 */
package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;
import android.content.Context;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.util.FreeFlowUtil;

class FreeFlowPromptListener implements FreeFlowUtil.InformFreeFlowListener {
    final com.ximalaya.ting.android.communication.DownLoadTools downLoadTools;

    final boolean use3g;

    final DownloadTask task;

    final Context context;
    FreeFlowPromptListener(com.ximalaya.ting.android.communication.DownLoadTools downLoadTools, boolean use3g, DownloadTask task, Context context) {
        this.downLoadTools = downLoadTools;
        this.use3g = use3g;
        this.task = task;
        this.context = context;
    }

    @Override
    public void normalOperation() {
        // With use3g false, "立即切换" goes through Enable3gConfirmListener to save the setting, while
        // "暂不切换" downloads with the flag false.
        if (!use3g) {
            new AlertDialog.Builder(MyApplication.getCurrentActivity()).setTitle("温馨提示").setMessage("亲，你的网络设置是\"仅WIFI下载\"，如要进行相关操作，需要将网络设置改为\"WIFI+3G/2G下载\"").setNegativeButton("暂不切换", new SkipWifiSwitchListener(this)).setPositiveButton("立即切换", new Enable3gConfirmListener(this)).create().show();
        } else {
            // With use3g true the user only confirms data use, and "暂时停止" still calls downloadTemp
            // with false.
            new AlertDialog.Builder(MyApplication.getCurrentActivity()).setTitle("温馨提示").setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦").setNegativeButton("暂时停止", new PauseDownload3gListener(this)).setPositiveButton("继续下载", new ContinueDownloadListener(this)).create().show();
        }
    }
}
