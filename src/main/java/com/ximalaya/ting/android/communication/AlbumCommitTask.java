package com.ximalaya.ting.android.communication;

import android.app.ProgressDialog;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * 取整张专辑的声音列表(带专辑信息), 全部加入下载队列, 成功后通知 OnFinishCommitTask
 */
class AlbumCommitTask extends MyAsyncTask {
	final DownLoadTools tools;
	final AlbumModel album;
	final boolean showProgress;
	final ProgressDialog progressDialog;
	final DownLoadTools.OnFinishCommitTask callback;
	private boolean committed;

	AlbumCommitTask(DownLoadTools tools, AlbumModel album, boolean showProgress, ProgressDialog progressDialog,
			DownLoadTools.OnFinishCommitTask callback) {
		this.tools = tools;
		this.album = album;
		this.showProgress = showProgress;
		this.progressDialog = progressDialog;
		this.callback = callback;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return commitAlbum();
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	/**
	 * 返回给用户看的结果文字
	 */
	protected String commitAlbum() {
		if (MyApplication.getAppContext() == null) {
			return null;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("albumId", album.albumId + "");
		map.put("albumUid", album.uid + "");
		map.put("pageId", "1");
		// 一页取完整张专辑
		map.put("pageSize", album.tracks + "");
		String result = new HttpUtil(MyApplication.getAppContext()).executeGet(ApiUtil.getApiHost() + "mobile/album/track", map);
		if (result == null) {
			return "网络请求超时，请重试";
		}
		try {
			AlbumDetailDTO dto = JSON.parseObject(result, AlbumDetailDTO.class);
			List<DownloadTask> list = ModelHelper.toDownloadList(dto);
			if (list.isEmpty()) {
				return "专辑列表为空，请重试";
			}
			DownloadResult downloadResult = DownloadHandler.getInstance(MyApplication.getAppContext()).insertAll(list, true);
			if (downloadResult == null) {
				return "加入下载列表失败";
			}
			committed = DownloadResult.ENUM_SUCCESS == downloadResult;
			return downloadResult.getMessage();
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
			return "解析json异常";
		}
	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		if (progressDialog != null && progressDialog.isShowing() && showProgress) {
			progressDialog.setMessage(result);
			progressDialog.dismiss();
		}
		if (committed && callback != null) {
			callback.onFinishCommit();
		}
	}
}
