/*
 * Starts and resumes track and album downloads. It checks storage, network type and the saved
 * mobile-data preference, asks the user through dialogs when needed, then hands the work to
 * DownloadHandler. A single track goes through downloadTemp: a QueryInfoTask fetches header info
 * from the server in the background, then an InsertTask saves the task. A list takes the same path
 * through UpdateInfoTask and InsertAllTask. Those inner tasks share one loading dialog held in
 * mProgressDialog, opened by showLoadingDlg and changed or dismissed through setLoadingMsg. The
 * instance is a counted singleton, so each getInstance call should be matched by one release.
 */
package com.ximalaya.ting.android.communication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.database.DownloadTableHandler;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CustomToast;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.MyFileUtils;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static helpers need no instance; the instance methods share the loading-dialog fields below with
 * the inner async tasks.
 */
public class DownLoadTools {
	/**
	 * 单例模式,懒加载
	 */
	private static DownLoadTools dlt;

	/**
	 * Called by InsertAllTask after a list of tasks was saved with a success message; a null
	 * callback is skipped.
	 */
	public static interface OnFinishSaveTaskCallback {
		void onFinishSaveTask();
	}
	
	/**
	 * Counts getInstance calls not yet matched by release; when it falls to zero, release clears
	 * dlt so the next getInstance builds a new instance.
	 */
	private static volatile int count = 0;

	/**
	 * 查询下载信息并更新任务数据
	 */
	public static void updateDownloadInfo(DownloadTask task, Context context) {
		// The HTTP request returns its body synchronously, so this call blocks; UpdateInfoTask
		// runs it in its background step.
		DownloadHeaderInfo info = queryDownloadInfo(task.uid, task.trackId, context);
		// A null result or a nonzero ret leaves the task untouched, so it keeps whatever URL and
		// metadata it already had.
		if ((null != info) && (info.ret == 0)) {
			if(android.os.Build.VERSION.SDK_INT==10){// API 10 下使用 playUrl64 作为下载地址
				task.downLoadUrl = task.playUrl64;
			}else{
				task.downLoadUrl = info.downloadUrl;
			}
			task.orderNum = info.orderNum;
			task.downloadType = info.downloadType;
			task.sequnceId = info.sequnceId;
			// uid is overwritten with the server's value, even though the same uid was the key for
			// the query.
			task.uid = info.uid;
			task.nickname = info.nickname;
			task.userCoverPath = info.smallLogo;
			task.albumId = info.albumId;
			task.albumName = info.albumTitle;
			task.albumCoverPath = info.albumCoverSmall;
			task.duration = info.duration;
			
			//添加AlbumHeader信息
			task.albumHeader = new AlbumHeadInfoDTO();
			// A fresh header object replaces any earlier one and is filled from the same response
			// fields as the task's flat album and user fields.
			task.albumHeader.albumId = info.albumId;
			task.albumHeader.title = info.albumTitle;
			task.albumHeader.coverSmall = info.albumCoverSmall;
			task.albumHeader.uid = info.uid;
			task.albumHeader.nickname = info.nickname;
			task.albumHeader.avatarPath = info.smallLogo;
		}
	}

	/**
	 * 弹出选择数据下载位置
	 * 
	 * @return
	 */
	public static boolean callDownloadLocationSelectDialog() {
		// Returns true only when the prompt was posted: an activity is alive, an external card is
		// present and the preference flag is still false. The flag is saved right after posting,
		// before the runnable runs, so the prompt is offered once while the flag stays set, even
		// if the user never answers.
		boolean isShow = true;
		if (MyApplication.isActivityAlive()) {
			SharedPreferencesUtil sharedUtil = SharedPreferencesUtil.getInstance(MyApplication.getAppContext());
			boolean hasCalled = sharedUtil.getBoolean("is_download_locations_selector_has_called", false);
			if (StorageUtils.isExternalSDcardAvaliable() && !hasCalled) {
				// Posting through runOnUiThread lets callers on any thread use this method;
				// DownloadLocationSelectRunnable builds the dialog itself.
				MyApplication.currentActivity.runOnUiThread(new DownloadLocationSelectRunnable());
				sharedUtil.saveBoolean("is_download_locations_selector_has_called", true);
			} else {
				isShow = false;
			}
		} else {
			isShow = false;
		}
		return isShow;
	}

	/**
	 * Each call adds to the release balance, also when the existing instance is returned.
	 */
	public static DownLoadTools getInstance() {
		count++;
		if (null == dlt) {
			dlt = new DownLoadTools();
		}

		return dlt;
	}

	/**
	 * 判断声音是否已下载完成
	 */
	public static int hasDownloadCompleted(Context context, SoundInfo info) {
		// A new table handler is made on each call, and its int result is passed back unchanged.
		DownloadTableHandler handler = new DownloadTableHandler(context);
		return handler.hasDownloadCompleted(info.trackId);
	}

	/**
	 * Tells the user why a downloaded track can't be read, in three cases: no storage card, a card
	 * that is not yet ready, or a ready card whose file is gone. Each case uses a toast or dialog
	 * when an activity is available and a notification otherwise.
	 */
	public static final void showDialogOnDownloadFileMiss(final SoundInfo info) {
		if (!MyFileUtils.isSDcardPrepared()) {
			// isSDcardInvalid separates a card that is absent from one that is still being read;
			// only the absent case gets the message that the file cannot be read.
			if (MyFileUtils.isSDcardInvalid()) {
				if (MyApplication.isActivityAlive()) {
					Toast.makeText(
							MyApplication.currentActivity,
							"检测不到储存卡，声音文件[" + info.title + "]无法读取", Toast.LENGTH_LONG).show();
				} else {
					String text = "检测不到储存卡，声音文件[" + info.title + "]无法读取";
					ToolUtil.makePlayNotification(
							MyApplication.getAppContext(), "回声电台", "温馨提示",
							text);
				}
			} else {
				// 储存卡尚未就绪，提示用户稍等
				if (MyApplication.isActivityAlive()) {
					Toast.makeText(
							MyApplication.currentActivity,
							"手机正在读取储存卡中声音文件，请稍等...", Toast.LENGTH_LONG).show();
				} else {
					String text = "手机正在读取储存卡中声音文件，请稍等...";
					ToolUtil.makePlayNotification(
							MyApplication.getAppContext(), "回声电台", "温馨提示",
							text);
				}
			}
		} else {
			// 本地声音文件缺失
			if (null != MyApplication.currentActivity) {
				// Only a non-null currentActivity is required here before MissingSoundFileDialog
				// is posted to its UI thread.
				MyApplication.currentActivity
						.runOnUiThread(new MissingSoundFileDialog(info));
			} else {
				String text = "您下载的[" + info.title + "]的本地文件已被删除，无法播放";
				ToolUtil.makePlayNotification(
						MyApplication.getAppContext(), "回声电台", "温馨提示",
						text);
			}
		}
	}

	/**
	 * 弹出选择数据下载位置对话框
	 * 
	 * @return 弹出了对话框返回true，否则返回false
	 */
	public static boolean showDownloadLocationSelectDialog() {
		// Uses the same once-only rule and preference key as callDownloadLocationSelectDialog, so
		// whichever runs first stops the other from prompting. Unlike that method, the dialog is
		// built and shown on the calling thread, so this must run on the UI thread with a current
		// activity.
		boolean isShow = false;
		if (null != MyApplication.getAppContext()) {
			SharedPreferencesUtil sharedUtil = SharedPreferencesUtil.getInstance(MyApplication.getAppContext());
			boolean hasCalled = sharedUtil.getBoolean("is_download_locations_selector_has_called", false);
			if (StorageUtils.isExternalSDcardAvaliable() && !hasCalled) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(MyApplication.currentActivity);
				dialog.setTitle("温馨提示").setMessage("检测到您的手机正在使用外置存储卡, 是否将声音下载至外置存储卡？")
						.setPositiveButton("确定", new ConfirmLocationListener())
						.setNegativeButton("取消", new CancelLocationListener());
				AlertDialog downloadLocationDialog = dialog.create();
				downloadLocationDialog.show();
				// The flag is saved as soon as the dialog is shown, whichever button the user
				// later picks.
				sharedUtil.saveBoolean("is_download_locations_selector_has_called", true);
				isShow = true;
			}
		}
		return isShow;
	}

	public static interface OnFinishCommitTask {
		void onFinishCommit();
	}

	/**
	 * 下载整张专辑
	 */
	final void downloadAlbum(final AlbumModel album, final boolean showProgress, final OnFinishCommitTask task) {
		// Nothing happens when no activity is alive. The dialog is always created so
		// AlbumCommitTask receives it, but it is shown only when showProgress is true.
		if (MyApplication.isActivityAlive()) {
			final ProgressDialog progressDialog = ToolUtil.createProgressDialog(MyApplication.getCurrentActivity(),
					0, true, true);
			if (showProgress) {
				progressDialog.setMessage("正在获取专辑列表...");
				progressDialog.show();
			}
			new AlbumCommitTask(this, album, showProgress, progressDialog, task).myexec();
		}
	}

	/**
	 * Same as downloadAlbum, but it runs AlbumDownloadTask and takes no completion callback.
	 */
	private void downloadAlbum2(final AlbumModel album, final boolean showProgress) {
		if (MyApplication.isActivityAlive()) {
			final ProgressDialog progressDialog = ToolUtil.createProgressDialog(MyApplication.getCurrentActivity(),
					0, true, true);
			if (showProgress) {
				progressDialog.setMessage("正在获取专辑列表...");
				progressDialog.show();
			}
			new AlbumDownloadTask(this, album, showProgress, progressDialog).myexec();
		}
	}

	/**
	 * A null or empty list or a null context is ignored without any message. UpdateInfoTask reads
	 * its first argument as MyApplication, so the context passed in must be the application
	 * object.
	 */
	final void downloadTemp(List<DownloadTask> tasks, boolean showLoading, Context context, OnFinishSaveTaskCallback callback) {
		if ((null != tasks) && (!tasks.isEmpty()) && (null != context)) {
			new UpdateInfoTask(showLoading, callback).myexec(context, tasks);
		}
	}

	/**
	 * Needs nonzero uid and trackId, the two keys of the server query. albumId may be zero because
	 * QueryInfoTask only stores it. Missing ids give a short toast instead of a query.
	 */
	final void downloadTemp(DownloadTask task, boolean replaceExisting, Context context) {
		if ((null != task) && (null != context)) {
			long uid = task.uid;
			long albumId = task.albumId;
			long trackId = task.trackId;
			if ((0 != uid) && (0 != trackId)) {
				// The argument order matters: QueryInfoTask reads the context, albumId, uid,
				// trackId and task by position and casts the context to MyApplication.
				new QueryInfoTask(replaceExisting).myexec(context, albumId, uid, trackId, task);
			} else {
				Toast.makeText(context, "无法获取下载地址，请稍后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 下载函数
	 */
	public synchronized DownloadResult goDownload(DownloadTask task, Context context) {
		DownloadResult result;
		// 检查SDCard是否可用
		if (!StorageUtils.isInternalSDcardAvaliable() && !StorageUtils.isExternalSDcardAvaliable()) {
			// Either storage location is enough to go on; the call stops here only when both are
			// unavailable.
			CustomToast.showToast(context, DownloadResult.ENUM_NO_SDCARD.getMessage(), 200);
			result = DownloadResult.ENUM_NO_SDCARD;
		} else {
			// 设置下载路径
			callDownloadLocationSelectDialog();

			// If the location prompt above was posted, it does not wait for an answer; the checks
			// below continue at once.
			DownloadHandler handler = DownloadHandler.getInstance(context);
			boolean isDownLoading = false;
			// The code treats a net type of -1 as no connection and 1 as wifi; any other value
			// counts as mobile data.
			int type = NetworkUtils.getNetType(context);
			boolean isNoNetwork = (-1 == type);
			try {
				if (isNoNetwork) {// 无网络
					CustomToast.showToast(context, R.string.download_none_network, 200);
					result = DownloadResult.ENUM_NONE_NETWORK;
				} else {
					// A track already in the download list is reported as a duplicate and is not
					// queued again.
					isDownLoading = handler.isInDownloadList(task.trackId);
					if (isDownLoading) {
						CustomToast.showToast(context, R.string.download_duplicate, 200);
						result = DownloadResult.ENUM_DUMP_TASK;
					} else {
						// 获取3g下载的开关设置
						boolean isEnable = SharedPreferencesUtil.getInstance(context).getBoolean(
								"is_download_enabled_in_3g", false);
						// Wifi or an active free-flow proxy skips the mobile-data prompt. The
						// success toast is shown before the server query runs, so it appears even
						// if that query later yields nothing.
						if ((1 == type) || (FreeFlowUtil.isNeedFreeFlowProxy)) {// wifi环境或免流量成功
							CustomToast.showToast(context, R.string.download_successful, 200);
							// 数据更新
							downloadTemp(task, true, context);
						} else {// 非wifi
							// On mobile data, the free-flow check decides what happens next; the
							// listener gets the 3G preference, the task and the context so it can
							// finish the download later.
							FreeFlowUtil.getInstance().informFreeFlow(
									new FreeFlowPromptListener(this, isEnable, task, context));	
						}
						// ENUM_SUCCESS reports that the checks passed, not that the task was
						// saved: on mobile data the outcome is still pending in
						// FreeFlowPromptListener.
						result = DownloadResult.ENUM_SUCCESS;
					}
				}
			} catch (Throwable e) {
				throw e;
			}
		}

		return result;
	}

	public synchronized void goDownloadAlbum(final AlbumModel album) {
		// Same as the two-argument form with no completion callback.
		goDownloadAlbum(album, null);
	}

	public synchronized void goDownloadAlbum(final AlbumModel album, final OnFinishCommitTask task) {
		// Nothing happens, not even a toast, when the album is null or there is no live activity
		// or app context.
		if ((null != album) && MyApplication.isActivityAlive() && (null != MyApplication.getAppContext())) {
			int type = NetworkUtils.getNetType(MyApplication.getAppContext());
			boolean isNoNetwork = (-1 == type);
			if (isNoNetwork) {// 无网络
				// Here the network is checked before storage, the opposite order from goDownload,
				// so a device lacking both sees the network message.
				ToolUtil.showToast(MyApplication.currentActivity.getResources().getString(R.string.download_none_network));
			} else if (!StorageUtils.isInternalSDcardAvaliable() && !StorageUtils.isExternalSDcardAvaliable()) {
				ToolUtil.showToast(DownloadResult.ENUM_NO_SDCARD.getMessage());
			} else {
				boolean isEnable = SharedPreferencesUtil.getInstance(MyApplication.getAppContext()).getBoolean(
						"is_download_enabled_in_3g", false);
				// The user confirms the whole album's track count. The 确认 label and
				// ConfirmAlbumDownloadListener sit in the negative-button slot, and 取消 with
				// NoOpClickListener sits in the positive slot.
				if ((1 == type) || (FreeFlowUtil.isNeedFreeFlowProxy)) {// wifi环境或免流量成功
					AlertDialog.Builder dialog = new AlertDialog.Builder(MyApplication.getCurrentActivity());
					dialog.setTitle("温馨提示").setMessage("要下载全部" + album.tracks + "集么？").setNegativeButton("确认",
							new ConfirmAlbumDownloadListener(DownLoadTools.this, album, task)).setPositiveButton("取消",
							new NoOpClickListener(DownLoadTools.this));
					dialog.show();
				} else {// 非wifi
					// On mobile data, AlbumFreeFlowListener gets the 3G preference, the album and
					// the callback and decides after the free-flow check.
					FreeFlowUtil.getInstance().informFreeFlow(
							new AlbumFreeFlowListener(this, isEnable, album, task));
				}
			}
		}
	}

	/**
	 * 查询下载声音所需信息数据
	 */
	public static DownloadHeaderInfo queryDownloadInfo(long uid, long trackid, Context context) {
		// Starts from an empty info object, which is returned unchanged if parsing throws; the
		// callers' null and ret checks decide whether the data is used.
		DownloadHeaderInfo headerinfo = new DownloadHeaderInfo();
		HashMap<String, String> pairs = new HashMap<String, String>();
		// uid and trackId go both into the URL path and into the request pairs.
		pairs.put("uid", String.valueOf(uid));
		pairs.put("trackId", String.valueOf(trackid));
		StringBuffer url = new StringBuffer(ApiUtil.getApiHost());
		url.append("mobile/download/").append(uid).append("/track/").append(trackid);

		// This is a synchronous request; both callers in this class run it in a background step.
		String jsoncontext = new HttpUtil(context).executeGet(url.toString(), pairs);
		try {
			headerinfo = JSON.parseObject(jsoncontext, DownloadHeaderInfo.class);
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return headerinfo;
	}

	/**
	 * 释放
	 */
	public void release() {
		// Clears the singleton only when the count reaches exactly zero; the next getInstance then
		// makes a fresh instance with empty dialog fields.
		count--;
		if (0 == count) {
			dlt = null;
		}
	}

	/**
	 * 继续下载
	 */
	public synchronized void resume(final DownloadTask task) {
		// Needs a current activity, which serves as both the context and the dialog owner. No
		// network gives a toast; wifi or free-flow resumes at once; any other network asks first
		// and resumes through ResumeDownloadListener. The 3G preference is not read here.
		if (null != MyApplication.getCurrentActivity()) {
			final Activity activity = MyApplication.getCurrentActivity();
			int netType = NetworkUtils.getNetType(activity);
			boolean isNoNetwork = (-1 == netType);
			if (isNoNetwork) {// 无网络
				ToolUtil.showToast(MyApplication.currentActivity.getResources().getString(R.string.download_none_network));
			} else if ((1 == netType) || (FreeFlowUtil.isNeedFreeFlowProxy)) {// wifi环境或免流量成功
				final DownloadHandler handler = DownloadHandler.getInstance(activity);
				if (handler != null) {
					handler.resume(task);
				}
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle("温馨提示").setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦").setNegativeButton("暂时停止",
						new DismissOnlyListener(DownLoadTools.this)).setPositiveButton(
						"继续下载", new ResumeDownloadListener(DownLoadTools.this, activity, task)).create().show();
			}
		}
	}

	/**
	 * 继续全部下载
	 */
	public synchronized void resumeAll() {
		// Uses the same three-way network choice as resume, but the direct path resumes every
		// incomplete task through ResumeAllIncompleteTask.
		if (null != MyApplication.getCurrentActivity()) {
			final Activity activity = MyApplication.getCurrentActivity();
			int netType = NetworkUtils.getNetType(activity);
			boolean isNoNetwork = (-1 == netType);
			if (isNoNetwork) {// 无网络
				ToolUtil.showToast(MyApplication.currentActivity.getResources().getString(R.string.download_none_network));
			} else if ((1 == netType) || (FreeFlowUtil.isNeedFreeFlowProxy)) {// wifi环境或免流量成功
				new ResumeAllIncompleteTask(DownLoadTools.this, activity).myexec();
			} else {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
				dialog.setTitle("温馨提示").setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦").setNegativeButton("暂时停止",
						new CloseDialogListener(DownLoadTools.this)).setPositiveButton(
						"继续下载", new ResumeAllConfirmListener(DownLoadTools.this, activity)).create().show();
			}
		}
	}

	/**
	 * Numbers the tasks in list order from 0 and overwrites any orderNum from the server; for
	 * example, three tasks get 0, 1 and 2. A null list throws.
	 */
	final void setOrderNumber(List<DownloadTask> tasks) {
		int temp = 0;
		for (final DownloadTask task : tasks) {
			task.orderNum = temp;
			temp++;
		}
	}

	public synchronized void goDownloadAlbumSounds(final List<DownloadTask> downloadTasks, final long albumId) {
		// Same as the three-argument form with no callback.
		goDownloadAlbumSounds(downloadTasks, albumId, null);
	}

	public synchronized void goDownloadAlbumSounds(final List<DownloadTask> downloadTasks, final long albumId,
			final OnFinishSaveTaskCallback callback) {
		// Same gate order as goDownloadAlbum: first a live activity and app context, then the
		// network, then storage.
		if (MyApplication.isActivityAlive() && (null != MyApplication.getAppContext())) {
			int type = NetworkUtils.getNetType(MyApplication.getAppContext());
			boolean isNoNetwork = (-1 == type);
			if (isNoNetwork) {// 无网络
				ToolUtil.showToast(MyApplication.currentActivity.getResources().getString(R.string.download_none_network));
			} else if (!StorageUtils.isInternalSDcardAvaliable() && !StorageUtils.isExternalSDcardAvaliable()) {
				ToolUtil.showToast(DownloadResult.ENUM_NO_SDCARD.getMessage());
			} else {
				boolean isEnable = SharedPreferencesUtil.getInstance(MyApplication.getAppContext()).getBoolean(
						"is_download_enabled_in_3g", false);
				// Wifi or free-flow goes straight to downloadAlbumSounds with the loading dialog
				// shown.
				if ((1 == type) || (FreeFlowUtil.isNeedFreeFlowProxy)) {// wifi环境或免流量成功
					downloadAlbumSounds(downloadTasks, albumId, true, callback);
				} else {// 非wifi
					// With 3G downloads off, the user is offered a switch of the setting; with
					// them on, the user is only warned about data use. Each button gets its own
					// listener carrying the tasks, the album id and the callback.
					if (!isEnable) {// 未开启3G下载
						AlertDialog.Builder dialog = new AlertDialog.Builder(MyApplication.getCurrentActivity());
						dialog.setTitle("温馨提示")
								.setMessage("亲，你的网络设置是\"仅WIFI下载\"，如要进行相关操作，需要将网络设置改为\"WIFI+3G/2G下载\"")
								.setNegativeButton("暂不切换", new SkipDownloadListener(DownLoadTools.this, downloadTasks,
										albumId, callback)).setPositiveButton("立即切换",
										new SaveTaskConfirmListener(DownLoadTools.this, downloadTasks, albumId, callback))
								.create().show();
					} else {
						AlertDialog.Builder dialog = new AlertDialog.Builder(MyApplication.getCurrentActivity());
						dialog.setTitle("温馨提示").setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦").setNegativeButton("暂时停止",
								new CancelDownloadListener(DownLoadTools.this, downloadTasks, albumId, callback)).setPositiveButton(
								"继续下载", new ForceDownloadListener(DownLoadTools.this, downloadTasks, albumId, callback)).create().show();
					}
				}
			}
		}
	}

	final void downloadAlbumSounds(final List<DownloadTask> tasks, final long albumId, final boolean showLoading,
			final OnFinishSaveTaskCallback callback) {
		// Does nothing when no activity is alive; the shared loading dialog opens here, before
		// AlbumSoundsLoadTask starts.
		if (MyApplication.isActivityAlive()) {
			if (showLoading) {
				showLoadingDlg("正在获取列表...");
			}
			new AlbumSoundsLoadTask(this, albumId, showLoading, tasks, callback).myexec();
		}
	}

	/**
	 * Shared loading dialog for every async task here; LoadingMsgRunnable is handed this instance
	 * so it can change or dismiss it.
	 */
	ProgressDialog mProgressDialog;
	/**
	 * The activity the dialog was built for, compared by identity to decide whether the dialog can
	 * be reused.
	 */
	private Activity mProgressDialogActivity;

	/**
	 * The progress dialog is reused while the activity it was made for is still current. When
	 * another activity is current, a new dialog is made for that activity.
	 */
	final void showLoadingDlg(String msg) {
		// Example: if activity A opened the dialog and B is now current, a new dialog is made for
		// B; this method does not dismiss A's dialog.
		Activity activity = MyApplication.getCurrentActivity();
		if (null == mProgressDialog || mProgressDialogActivity != activity) {
			mProgressDialog = ToolUtil.createProgressDialog(activity,
					0, true, true);
			mProgressDialogActivity = activity;
		}
		mProgressDialog.setMessage(msg);
		mProgressDialog.show();
	}

	final void setLoadingMsg(String msg, boolean dismiss) {
		if (MyApplication.getCurrentActivity() != null) {
			// Posts the change to the current activity's UI thread, so background steps can call
			// it; with no current activity the message is dropped.
			MyApplication.getCurrentActivity().runOnUiThread(new LoadingMsgRunnable(this, msg, dismiss));
		}
	}

	/**
	 * 按filters的顺序取出tasks中trackId相同的任务
	 */
	final List<DownloadTask> getFilterTasks(List<DownloadTask> tasks, List<DownloadTask> filters) {
		// The result follows the order of filters, not of tasks, and takes only the first match
		// for each filter; a filter with no match adds nothing. Example: tasks with trackIds 5, 7,
		// 9 and filters 9, 4, 5 give the tasks for 9 and then 5. A trackId repeated in filters
		// adds the same task twice.
		List<DownloadTask> result = new ArrayList<DownloadTask>();
		int size = filters.size();
		for (int i = 0; i != size; i++) {
			for (DownloadTask task : tasks) {
				if (filters.get(i).trackId == task.trackId) {
					result.add(task);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 加载保存列表数据异步操作类
	 */
	private class QueryInfoTask extends MyAsyncTask  {
		MyApplication app;
		DownloadHeaderInfo headerInfo = null;
		DownloadTask task = null;
		boolean replaceExisting = true;
		Long albumId = null;
		Long uid = null;
		Long trackId = null;

		public QueryInfoTask(boolean replaceExisting) {
			super();
			this.replaceExisting = replaceExisting;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return queryInfo(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			applyInfo((Integer) result);
		}

		protected Integer queryInfo(Object... params) {
			// The parameters are read by position: application, albumId, uid, trackId, task. A
			// context that is not MyApplication fails with a ClassCastException.
			app = (MyApplication) params[0];
			albumId = (Long) params[1];
			uid = (Long) params[2];
			trackId = (Long) params[3];
			task = (DownloadTask) params[4];
			headerInfo = DownLoadTools.queryDownloadInfo(uid, trackId, app);
			// 3 means the info can be used and 2 means it cannot; applyInfo acts only on 3.
			return (null != headerInfo) && (headerInfo.ret == 0) ? 3 : 2;
		}

		protected void applyInfo(Integer result) {
			super.onPostExecute(result);
			// On result 2, nothing is saved and no message is shown.
			if (result == 3) {// 更新task信息
				if (null != headerInfo && null != task) {
					// The field copy matches updateDownloadInfo, including the choice of URL by
					// API level; the two blocks must change together.
					if(android.os.Build.VERSION.SDK_INT==10){// API 10 下使用 playUrl64 作为下载地址
						task.downLoadUrl = task.playUrl64;
					}else{
						task.downLoadUrl = headerInfo.downloadUrl;
					}
					task.orderNum = headerInfo.orderNum;
					task.downloadType = headerInfo.downloadType;
					task.sequnceId = headerInfo.sequnceId;
					task.uid = headerInfo.uid;
					task.nickname = headerInfo.nickname;
					task.userCoverPath = headerInfo.smallLogo;
					task.albumId = headerInfo.albumId;
					task.albumName = headerInfo.albumTitle;
					task.albumCoverPath = headerInfo.albumCoverSmall;
					task.duration = headerInfo.duration;
					
					//添加AlbumHeader信息
					task.albumHeader = new AlbumHeadInfoDTO();
					task.albumHeader.albumId = headerInfo.albumId;
					task.albumHeader.title = headerInfo.albumTitle;
					task.albumHeader.coverSmall = headerInfo.albumCoverSmall;
					task.albumHeader.uid = headerInfo.uid;
					task.albumHeader.nickname = headerInfo.nickname;
					task.albumHeader.avatarPath = headerInfo.smallLogo;
					// The replaceExisting value from the constructor reaches
					// DownloadHandler.insert unchanged.
					InsertTask insertTask = new InsertTask(replaceExisting);
					insertTask.myexec(task, app.getApplicationContext());
				}
			}
		}
	}

	/**
	 * 更新保存列表数据异步操作类
	 */
	private class UpdateInfoTask extends MyAsyncTask  {
		MyApplication app;
		List<DownloadTask> tasks = null;
		boolean showLoading = true;
		final ProgressDialog progressDialog = ToolUtil.createProgressDialog(MyApplication.getCurrentActivity(),
				0, true, true);
		OnFinishSaveTaskCallback callback;

		public UpdateInfoTask(boolean showLoading, OnFinishSaveTaskCallback callback) {
			super();
			this.showLoading = showLoading;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
			// Shows the shared loading dialog before the background step starts.
			if (showLoading) {
				showLoadingDlg("正在获取列表...");
			}
		}

		@Override
		protected Object doInBackground(Object... params) {
			return updateInfos(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onInfosUpdated((Integer) result);
		}

		protected Integer updateInfos(Object... params) {
			app = (MyApplication) params[0];
			// Each task is updated in place. A failed query leaves that task unchanged but still
			// in the list, so it is saved with its old data.
			tasks = (List<DownloadTask>) params[1];
			if (null != tasks) {
				for (int i = 0, len = tasks.size(); i != len; i++) {
					DownLoadTools.updateDownloadInfo(tasks.get(i), app);
				}
			}

			// The result is always 3, so the insert step follows whenever the list is not empty.
			return 3;
		}

		protected void onInfosUpdated(Integer result) {
			super.onPostExecute(result);
			if (showLoading) {
				// Only the message changes here; the dialog stays open until InsertAllTask
				// dismisses it.
				setLoadingMsg("加入下载队列中...", false);
			}
			if ((result == 3) && (null != tasks) && (!tasks.isEmpty())) {
				InsertAllTask insertAllTask = new InsertAllTask(showLoading, callback);
				insertAllTask.myexec(tasks, app.getApplicationContext());
			}
		}
	}

	/**
	 * 保存数据异步操作类
	 */
	private class InsertTask extends MyAsyncTask {
		Context context;
		DownloadTask task;
		boolean replaceExisting = true;

		public InsertTask(boolean replaceExisting) {
			super();
			this.replaceExisting = replaceExisting;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return insert2(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onInsertResult((DownloadResult) result);
		}

		protected DownloadResult insert2(Object... params) {
			// The parameter order is task then context, the reverse of QueryInfoTask; the insert
			// itself uses the application context, not this stored one.
			context = (Context) params[1];
			task = (DownloadTask) params[0];
			DownloadResult result = DownloadResult.ENUM_SAVE_FAILED;
			// Without an application context, the result stays ENUM_SAVE_FAILED.
			if (null != MyApplication.getAppContext()) {
				result = DownloadHandler.getInstance(MyApplication.getAppContext()).insert(task, replaceExisting);
			}

			return result;
		}

		protected void onInsertResult(DownloadResult result) {
			// Success shows nothing here; on the wifi path, goDownload already showed its toast
			// before the query.
			if (DownloadResult.ENUM_SUCCESS != result) {
				ToolUtil.showToast(result.getMessage());
			}
		}
	}

	/**
	 * 保存列表数据异步操作类
	 */
	private class InsertAllTask extends MyAsyncTask  {
		Context context;
		List<DownloadTask> tasks;
		boolean replaceExisting = true;
		OnFinishSaveTaskCallback callback;

		public InsertAllTask(boolean replaceExisting, OnFinishSaveTaskCallback callback) {
			super();
			this.replaceExisting = replaceExisting;
			this.callback = callback;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return insertAll2(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onInsertAllResult((DownloadResult) result);
		}

		protected DownloadResult insertAll2(Object... params) {
			context = (Context) params[1];
			tasks = (List<DownloadTask>) params[0];
			// Without an application context, the whole list fails at once.
			if (null != MyApplication.getAppContext()) {
				return DownloadHandler.getInstance(MyApplication.getAppContext()).insertAll(tasks, replaceExisting);
			}

			return DownloadResult.ENUM_SAVE_FAILED;
		}

		protected void onInsertAllResult(DownloadResult result) {
			// Success is found by comparing messages, so any result whose message equals
			// ENUM_SUCCESS's counts as success. The callback runs before the dialog is dismissed.
			if (DownloadResult.ENUM_SUCCESS.getMessage().equals(result.getMessage()) && callback != null) {
				callback.onFinishSaveTask();
			}

			// The shared dialog is dismissed whatever the result; then the result's message is
			// toasted, or a fixed retry message when that message is empty.
			setLoadingMsg(result.getMessage(), true);
			if (!TextUtils.isEmpty(result.getMessage()))
				ToolUtil.showToast(result.getMessage());
			else
				ToolUtil.showToast("加入下载列表失败，请重试");
		}
	}

	/**
	 * Reports one downloaded track to the server with a blocking HTTP POST.
	 */
	public void downloadStatistics(DownloadTask task, Context context) {
		if (task == null || context == null) {
			return;
		}
		// Returns quietly unless the task has a sequence id, a positive trackId and a non-negative
		// downloadType.
		if (Utilities.isBlank(task.sequnceId) || task.trackId <= 0 || task.downloadType < 0) {
			return;
		}
		BaseModel model = new BaseModel();
		HashMap<String, String> pairs = new HashMap<String, String>();
		pairs.put("sequenceId", task.sequnceId);
		pairs.put("trackId", String.valueOf(task.trackId));
		pairs.put("downloadType", String.valueOf(task.downloadType));

		StringBuffer url = new StringBuffer(ApiUtil.getApiHost());
		url.append("mobile/download/record");

		// Any parse error is caught and logged; a null parse result makes model.ret throw, and
		// that catch logs it too.
		String jsonContext = new HttpUtil(context).executePost(url.toString(), pairs);
		try {
			model = JSON.parseObject(jsonContext, BaseModel.class);
			// A nonzero ret is ignored without a log.
			if (model.ret == 0) {
				Logger.log("downloadTJ", "==下载统计回传==" + task.title);
			}
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
	}

	public synchronized void goDownload(final List<DownloadTask> task, final Context context) {
		// Same as the three-argument form without a callback.
		goDownload(task, context, null);
	}

	/**
	 * List version of goDownload, with no return value. It stops with a toast when there is no
	 * network or when any task is already queued; otherwise it refreshes and saves all tasks. Only
	 * net type 1 goes straight to downloading, because the free-flow proxy is not checked here, so
	 * mobile data always leads to a dialog.
	 */
	public synchronized void goDownload(final List<DownloadTask> task, final Context context,
			final OnFinishSaveTaskCallback callback) {
		// 检查SDCard是否可用
		if (StorageUtils.isInternalSDcardAvaliable() || StorageUtils.isExternalSDcardAvaliable()) {
			// 设置下载路径
			callDownloadLocationSelectDialog();

			DownloadHandler handler = DownloadHandler.getInstance(context);
			boolean isDownLoading = false;
			int type = NetworkUtils.getNetType(context);
			boolean isNoNetwork = (-1 == type);
			try {
				// The scan stops at the first task already in the download list, so one duplicate
				// blocks the whole list. A null list throws here.
				int size = task.size();
				for (int i = 0; i != size; i++) {
					isDownLoading = handler.isInDownloadList(task.get(i).trackId);
					if (isDownLoading) {
						break;
					}
				}
				// The network check runs after the duplicate scan, but its toast wins when both
				// apply.
				if (isNoNetwork) {// 无网络
					CustomToast.showToast(context, R.string.download_none_network, 200);
					return;
				}
				if (isDownLoading) {
					CustomToast.showToast(context, R.string.download_duplicate, 200);
					return;
				}

				// 获取3g下载的开关设置
				boolean isEnable = SharedPreferencesUtil.getInstance(context).getBoolean("is_download_enabled_in_3g",
						false);
				if (1 == type) {// wifi环境
					downloadTemp(task, true, context, callback);
				} else {// 非wifi
					// With 3G off, the user is offered a switch of the setting; with 3G on, the
					// user is warned about data use. Each listener carries the list, the context
					// and the callback so it can finish or drop the download.
					if (!isEnable) {// 未开启3G下载
						AlertDialog.Builder dialog = new AlertDialog.Builder(MyApplication.getCurrentActivity());
						dialog.setTitle("温馨提示").setMessage("亲，你的网络设置是\"仅WIFI下载\"，如要进行相关操作，需要将网络设置改为\"WIFI+3G/2G下载\"")
								.setNegativeButton("暂不切换",
										new SkipSwitchListener(DownLoadTools.this, task, context, callback)).setPositiveButton(
										"立即切换", new SwitchNetworkListener(DownLoadTools.this, task, context, callback))
								.create().show();
					} else {
						AlertDialog.Builder dialog = new AlertDialog.Builder(MyApplication.getCurrentActivity());
						dialog.setTitle("温馨提示").setMessage("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦").setNegativeButton("暂时停止",
								new PauseListDownloadListener(DownLoadTools.this, task, context, callback)).setPositiveButton(
								"继续下载", new ContinueListDownloadListener(DownLoadTools.this, task, context, callback))
								.create().show();
					}
				}
			} catch (Throwable e) {
				throw e;
			}
		} else {
			// When no storage is available, only a toast is shown and the callback is never
			// called.
			CustomToast.showToast(context, DownloadResult.ENUM_NO_SDCARD.getMessage(), 200);
		}
	}
}
