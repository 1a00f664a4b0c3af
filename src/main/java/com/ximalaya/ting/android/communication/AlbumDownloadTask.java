/*
 * Background task that fetches an album's whole track list from the API, turns it into download
 * tasks, inserts them through DownloadHandler and then reports the outcome. doInBackground runs
 * downloadTracks off the UI thread and returns a message string, and onPostExecute hands that
 * string to showResult on the UI thread. When showProgress is set, the shared progressDialog gets
 * a new message partway through via UpdateDialogMessageTask and is dismissed at the end.
 */
package com.ximalaya.ting.android.communication;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.HashMap;
import java.util.List;

class AlbumDownloadTask extends MyAsyncTask {
    final AlbumModel albumModel;

    final ProgressDialog progressDialog;

    final DownLoadTools downLoadTools;

    /**
     * Decides both whether the mid-run message update is posted and whether showResult touches the
     * dialog; it is also passed on to insertAll.
     */
    final boolean showProgress;

    AlbumDownloadTask(DownLoadTools downLoadTools, AlbumModel albumModel, boolean showProgress, ProgressDialog pd) {
        this.downLoadTools = downLoadTools;
        this.albumModel = albumModel;
        this.showProgress = showProgress;
        this.progressDialog = pd;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return downloadTracks();
    }

    @Override
    protected void onPostExecute(Object result) {
        showResult((String) result);
    }

    protected String downloadTracks(Void... params) {
        // An empty string produces no toast, and it stays empty when the server's ret is anything
        // other than "0".
        String errorString = "";

        String url = ApiUtil.getApiHost() + "mobile/album/track";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("albumId", albumModel.albumId + "");
        map.put("albumUid", albumModel.uid + "");
        // Asking for page 1 with a page size equal to the album's track count requests every track
        // in one page; for example, tracks = 42 gives pageSize "42".
        map.put("pageId", "1");
        map.put("pageSize", albumModel.tracks + "");

        // Without an application context the HTTP client cannot be built; returning null makes
        // showResult skip the toast.
        if (MyApplication.getAppContext() == null) {
            return null;
        }

        HttpUtil mHttpUtil = new HttpUtil(MyApplication.getAppContext());

        String result = mHttpUtil.executeGet(url, map);
        Logger.log("result:" + result);
        if (result != null) {
            try {
                JSONObject json = JSON.parseObject(result);
                // If "ret" is absent, get returns null and toString throws, and the catch below
                // turns that into the JSON parse error message.
                String retCode = json.get("ret").toString();
                if ("0".equals(retCode)) {
                    String tracks = json.getJSONObject("tracks").getString("list");
                    List<AlbumSoundModel> list = JSON.parseArray(tracks, AlbumSoundModel.class);
                    if (showProgress) {
                        // The dialog has to be changed on the UI thread, so the message update is
                        // posted to the current activity instead of being made here.
                        MyApplication.getCurrentActivity().runOnUiThread(new UpdateDialogMessageTask(this));
                    }
                    List<DownloadTask> downloadList = ModelHelper.toDownloadListForAlbum(list);
                    if (list != null && list.size() > 0) {
                        // The whole list goes through setOrderNumber before insertAll, so the
                        // inserted tasks carry those order numbers.
                        downLoadTools.setOrderNumber(downloadList);
                        DownloadResult downloadResult = DownloadHandler.getInstance(MyApplication.getAppContext()).insertAll(downloadList, showProgress);
                        if (downloadResult != null) {
                            errorString = downloadResult.getMessage();
                        } else {
                            errorString = "加入下载列表失败";
                        }
                    } else {
                        errorString = "专辑列表为空，请重试";
                    }
                }
            } catch (Exception e) {
                Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
                errorString = "解析json异常";
            }
        } else {
            errorString = "网络请求超时，请重试";
        }

        return errorString;
    }

    protected void showResult(String result) {
        // The dialog is touched only when it exists, is showing and progress was requested; its
        // message is set just before it is dismissed.
        if (progressDialog != null && progressDialog.isShowing() && showProgress) {
            progressDialog.setMessage(result);
            progressDialog.dismiss();
        }
        // A null result (no context) and an empty result (non-zero ret) both produce no toast.
        if (result != null && result.length() > 0)
            ToolUtil.showToast(result);
    }
}
