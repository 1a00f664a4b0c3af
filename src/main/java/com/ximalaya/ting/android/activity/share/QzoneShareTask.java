/*
 * Background task that builds a Qzone share request from a ShareContentModel and the user's text,
 * and hands it to the Tencent SDK. onPreExecute shows a progress dialog and creates the Tencent
 * instance that shareToQzone then uses from doInBackground. onPostExecute passes the returned
 * string to showResult, which closes the dialog and shows an error toast. The share outcome
 * reaches the task through QzoneUiListener, which writes shareFailed and errorMessage on this
 * object.
 */
package com.ximalaya.ting.android.activity.share;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.tauth.Tencent;
import com.ximalaya.ting.android.model.share.ShareContentModel;
import com.ximalaya.ting.android.modelmanage.ScoreManage;
import com.ximalaya.ting.android.storage.AppKeys;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;

class QzoneShareTask extends MyAsyncTask {
	ProgressDialog progressDialog;
	boolean shareFailed = false;
	String errorMessage = null;
	Activity activity;
	private String shareText;
	private ShareContentModel contentModel;
	private Tencent tencent;
	ScoreManage scoreManage;

	public QzoneShareTask(Activity _activity,
			ShareContentModel contentModel, String content) {
		this.activity = _activity;
		this.shareText = content;
		this.contentModel = contentModel;
		scoreManage = ScoreManage.getInstance(_activity.getApplicationContext());
	}

	protected Object doInBackground(Object[] params) {
		return shareToQzone();
	}

	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	protected String shareToQzone(Void... params) {
		final Bundle _qzone = new Bundle();
		_qzone.putInt("req_type", 1);
		// With a title present, the user's text becomes the summary; without one, the text itself
		// is sent as the title and no summary is set.
		if (!TextUtils.isEmpty(contentModel.title)) {
			_qzone.putString("title", contentModel.title);
			_qzone.putString("summary", shareText);
		} else {
			_qzone.putString("title", shareText);
		}
		_qzone.putString("targetUrl", contentModel.url);
		ArrayList<String> pics = new ArrayList<String>();
		// Exactly one image URL is always sent: the content picture, or the fixed default when
		// picUrl is null or empty.
		if (!TextUtils.isEmpty(contentModel.picUrl)) {
			pics.add(contentModel.picUrl);
		} else {
			pics.add("http://s1.soundwavecdn.example/css/img/common/track_640.jpg");
		}
		_qzone.putStringArrayList("imageUrl", pics);
		tencent.shareToQzone(activity, _qzone, new QzoneUiListener(this));

		return "";
	}

	protected void showResult(String result) {
		if (activity == null) {
			return;
		}
		if (progressDialog != null && !activity.isFinishing()) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (shareFailed) {
			Toast.makeText(activity, "分享错误:" + errorMessage, Toast.LENGTH_SHORT)
					.show();
		}
	}

	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(activity);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在帮您分享内容中...");
		progressDialog.show();
		// Created only when still null; shareToQzone relies on this step having run first.
		if (tencent == null) {
			tencent = Tencent.createInstance(AppKeys.qqAppId,
					activity);
		}
	}

}
