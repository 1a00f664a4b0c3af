/*
 * FreeFlowUtil callback for an album download; normalOperation shows one of two dialogs, chosen by
 * use3g. The listener classes it creates read its tools, album and finishTask fields directly, and
 * each of their paths ends in downloadAlbum.
 */
package com.ximalaya.ting.android.communication;

import android.app.AlertDialog;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.FreeFlowUtil;

class AlbumFreeFlowListener implements FreeFlowUtil.InformFreeFlowListener {
    final DownLoadTools tools;

    final boolean use3g;

    final AlbumModel album;

    final DownLoadTools.OnFinishCommitTask finishTask;
    AlbumFreeFlowListener(DownLoadTools tools, boolean use3g, AlbumModel album, DownLoadTools.OnFinishCommitTask finishTask) {
        this.tools = tools;
        this.use3g = use3g;
        this.album = album;
        this.finishTask = finishTask;
    }

    @Override
    public void normalOperation() {
        // When use3g is false the user is asked to switch from Wi-Fi-only to Wi-Fi plus mobile
        // data: declining still downloads with the flag false, and switching goes through
        // AlbumEnable3gListener.
        if (!use3g) {
            new AlertDialog.Builder(MyApplication.getCurrentActivity()).setTitle("温馨提示").setMessage("亲，你的网络设置是\"仅WIFI下载\"，如要进行相关操作，需要将网络设置改为\"WIFI+3G/2G下载\"").setNegativeButton("暂不切换", new AlbumSkipWifiSwitchListener(this)).setPositiveButton("立即切换", new AlbumEnable3gListener(this)).create().show();
        } else {
            // When use3g is set, only a data-usage warning is shown.
            new AlertDialog.Builder(MyApplication.getCurrentActivity()).setTitle("温馨提示").setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦").setNegativeButton("暂时停止", new AlbumPauseDownload3gListener(this)).setPositiveButton("继续下载", new AlbumContinueDownloadListener(this)).create().show();
        }
    }
}
