/*
 * Checks a server for a newer app version and offers to download it on the main thread. update
 * starts a background request. Its result becomes a message code (1 forced, 0 optional, 163
 * nothing new) posted to a handler on the context's main looper, which shows either an upgrade
 * dialog or a toast. Choosing to upgrade starts DownloadApkFileTask with the APK name and URL. One
 * shared instance keeps the context, handler and current task between these steps.
 */
package com.ximalaya.ting.android.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.check_version.CheckVersionResult;
import com.ximalaya.ting.android.model.check_version.MsgCarry;
import com.ximalaya.ting.android.storage.ApiUrls;

public class UpdateUtil {
	public final static int NORMAL_UPDATE = 1;
	public final static int FORCE_UPDATE = 2;
	public final static int NO_UPDATE = 3;
	Context mActivity;

	private static UpdateUtil sUtil = null;
	private static byte[] sLock = new byte[0];

	private CheckUpdateTask mCheckUpdateTask;
	private UiHandler mUiHandler;
	private boolean mBlock;
	private UpdateUtil() {
	}
	
	/**
	 * Creates the shared instance lazily; the second null check under sLock keeps two racing
	 * threads from both constructing one.
	 */
	public static UpdateUtil getInstance() {
		if (null == sUtil) {
			synchronized (sLock) {
				if (null == sUtil) {
					sUtil = new UpdateUtil();
				}
			}
		}
		return sUtil;
	}

	/**
	 * Clears queued messages and drops the context and handler. A check still running after this
	 * reaches dispatchResult, which returns early on the null context, and update must be called
	 * again before the next check.
	 */
	final void release() {
		mUiHandler.removeCallbacksAndMessages(null);
		mUiHandler = null;
		mActivity = null;
	}

	public void update(Context activity, boolean blockUI) {
		// Only one check runs at a time. While one is pending or running, the call shows a toast
		// with the context from the earlier call and returns.
		if (mCheckUpdateTask != null
				&& mCheckUpdateTask.getStatus() != AsyncTask.Status.FINISHED) {
			Toast.makeText(mActivity, "正在联网升级，请稍候！", Toast.LENGTH_LONG).show();
			return;
		}
		mActivity = activity;
		// Binding to the main looper puts dialogs and toasts on the UI thread, whatever thread
		// sends the message.
		mUiHandler = new UiHandler(mActivity.getMainLooper());
		mCheckUpdateTask = new CheckUpdateTask();
		mCheckUpdateTask.myexec(new Void[0]);
	}

	private class CheckUpdateTask extends MyAsyncTask {
		ProgressDialog progressDialog;
		@Override
		protected Object doInBackground(Object[] params) {
			return requestVersion();
		}

		@Override
		protected void onPostExecute(Object result) {
			dispatchResult((CheckVersionResult) result);
		}

		@Override
		protected void onPreExecute() {
			if(mBlock){
				progressDialog = new ProgressDialog(mActivity);
				progressDialog.setTitle("升级");
				progressDialog.setMessage("正在联网检测版本，请稍候...");
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}
		
		/**
		 * Returns the parsed result only when a response arrives, parses, and has ret 0. Any other
		 * outcome, including a parse exception, yields null, which dispatchResult treats as no
		 * newer version.
		 */
		protected CheckVersionResult requestVersion(Void... nil) {
			String url = ApiUrls.checkVersionUrl;
			HttpUtil myHttpClient = new HttpUtil(mActivity);
			String resp = myHttpClient.executeGet(url, null);
			if (resp != null) {
				try {
					CheckVersionResult result = JSON.parseObject(resp,
							CheckVersionResult.class);
					if (result.ret == 0) {
						return result;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		protected void dispatchResult(CheckVersionResult result) {
			if(mActivity == null)
				return;
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.cancel();
			}
			Message msg = mUiHandler.obtainMessage();
			// A null result or a blank version maps to 163 with no payload; otherwise the payload
			// carries the server version and download URL.
			if (result == null || Utilities.isBlank(result.version)) {
				// 已是最新版本
				msg.what = 163;
			} else {
				if (result.forceUpdate) {
					msg.what = 1;
				} else {
					msg.what = 0;
				}
				msg.obj = new MsgCarry(result.version, result.download, 0);
			}
			// 弹出对话框,问是否升级,如果是,下载并安装apk,否则,不做任何处理
			msg.sendToTarget();
		}
	}
	
	private class UiHandler extends Handler {
		public UiHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// For code 163 msg.obj is null, which does no harm because carry is only dereferenced
			// in cases 0 and 1.
			MsgCarry carry = (MsgCarry) msg.obj;
			switch (msg.what) {
			case 1:
				askVersionUpdate(carry.getServerVersion(),
						carry.getDownloadUrl(), true);
				break;
			case 0:
				askVersionUpdate(carry.getServerVersion(),
						carry.getDownloadUrl(), false);
				break;
			case 163:
				Toast.makeText(mActivity, "当前已是最新版本", Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	private String getApkName(String serverVersion) {
		return mActivity.getString(R.string.apk_name_prefix) + serverVersion;
	}

	private class UpgradeClickListener implements DialogInterface.OnClickListener {
		String text;
		String downloadUrl;
		public UpgradeClickListener(String text, String downloadUrl) {
			this.text = text;
			this.downloadUrl = downloadUrl;
		}
		@Override
		public void onClick(DialogInterface dialog, int which) {
			DownloadApkFileTask downAndInstallTask = new DownloadApkFileTask(
					mActivity, text, downloadUrl);
			downAndInstallTask.myexec();
		}
	}
	
	private class SkipClickListener implements DialogInterface.OnClickListener{
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.cancel();
		}
	}
	private void askVersionUpdate(final String serverVersion,
			final String downloadUrl, final boolean isForceVersionUpdate) {
		String title = "软件升级";
		String msg;
		String apkName = getApkName(serverVersion);

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		// A forced update makes the dialog non-cancelable and leaves out the "下次再说" button, so
		// upgrading is the only choice.
		if (isForceVersionUpdate == false) {
			msg = "悦听" + serverVersion + "版已经发布,快去体验新功能吧.";
		} else {
			msg = "悦听"
					+ serverVersion
					+ "版已有较大改变,\n为避免影响您的使用,请点击升级新版按钮开始升级!";
			builder.setCancelable(false);
		}
		builder.setMessage(msg);
		builder.setPositiveButton("升级新版",new UpgradeClickListener(apkName, downloadUrl));
		if (!isForceVersionUpdate) {
			builder.setNegativeButton("下次再说",new SkipClickListener());
		}
		builder.create().show();
	}

}
