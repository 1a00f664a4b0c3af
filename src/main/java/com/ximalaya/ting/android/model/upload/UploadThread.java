/*
 * Singleton that uploads recordings in the background: it loads the pending and not-to-upload
 * records from the database, then start() runs a worker that takes the head of the upload queue.
 * The worker first posts the audio file to the resource server, then posts the form, and writes
 * each step's status back through RecordingUpLoadSerivce. Insert methods wake the worker through
 * listLock, and it reports outcomes to the UploadPercentListener. Cancel, enable and failure move
 * models between the upload, no-upload and failed queues, and getSoundList merges all three.
 * stop() clears the run flag, wakes and interrupts the worker and waits briefly for it.
 */
package com.ximalaya.ting.android.model.upload;

import android.content.Context;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.database.service.RecordingUpLoadSerivce;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UploadThread implements Runnable {
	private static final String TAG = "dl_upload";
	/**
	 * Context from the first getInstance call; used for database calls, HttpUtil and by
	 * ToastMessageTask.
	 */
	final Context myContext;

	// 需要上传的队列
	private ConcurrentLinkedQueue<RecordingModel> uploadQueue;
	// 设置成不上传的队列
	private ConcurrentLinkedQueue<RecordingModel> noUploadQueue;
	// 在内存中已上传失败的队列
	private ConcurrentLinkedQueue<RecordingModel> failedQueue;
	// 整合上面三个队列
	private ConcurrentLinkedQueue<RecordingModel> recordQueue;

	/**
	 * Set by start(); join() and stop() act on it.
	 */
	private Thread mThread;
	/**
	 * Loop flag read by run(); start() sets it, and stop(), an interrupt, an exception and a
	 * finished item clear it.
	 */
	private boolean mIsRunning;
	/**
	 * Defaults to 0, so doUploadRecordForm sends activityId=0 unless setActivityId gives a
	 * negative value.
	 */
	private int mActivityId;

	private GenericRunnable runInUIThread;

	/**
	 * Monitor the worker waits on while the upload queue is empty; the insert methods and stop()
	 * notify it.
	 */
	private final Object listLock = new Object();

	/**
	 * getSoundList() notifies one waiter on this monitor each time it builds the list.
	 */
	private final Object waitCallbackLock = new Object();

	private static UploadThread instance = null;

	private UploadPercentListener mUploadPercentListener;

	/**
	 * Guards every access to noUploadQueue.
	 */
	private final Object noUploadListLock = new Object();

	// 上传成功
	public static final int UPLOADED_SUCCESS = 0x65;
	/**
	 * UPLOADED_SUCCESS is 0x65, that is 101, the same value run() writes to uploadPercent once
	 * both steps succeed; this constant is 106.
	 */
	public static final int UPLOADED_SUCCESS_AT_LAST = UPLOADED_SUCCESS + 5;

	private UploadThread(Context context) {
		Logger.log(TAG, "UploadThread Constructor()", true);
		myContext = context;
		// If a database load throws, the queue fields not yet assigned stay null; with recordQueue
		// null, getSoundList() returns an empty list.
		try {
			uploadQueue = new ConcurrentLinkedQueue<RecordingModel>(
					RecordingUpLoadSerivce.selectNeedUploadRecords(context));
			synchronized (noUploadListLock) {
				noUploadQueue = new ConcurrentLinkedQueue<RecordingModel>(
						RecordingUpLoadSerivce.selectNeedNotUploadRecords(context));
			}
			failedQueue = new ConcurrentLinkedQueue<RecordingModel>();
			recordQueue = new ConcurrentLinkedQueue<RecordingModel>();
		} catch (Throwable t) {
			t.printStackTrace();
		}
		mIsRunning = false;
		runInUIThread = null;
	}

	/**
	 * Only the first call's context is kept; later calls return the same instance and ignore their
	 * argument.
	 */
	public static UploadThread getInstance(Context context) {
		if (instance == null) {
			synchronized (UploadThread.class) {
				instance = new UploadThread(context);
			}
		}
		return instance;
	}

	/**
	 * 停止上传，把任务移到不传列表
	 */
	public void cancelUpload(RecordingModel recordingModel) throws Throwable {
		// isNeedUpload is saved as false while the audio and form flags keep their values, so
		// re-enabling later skips a step already done.
		recordingModel.isNeedUpload = false;
		RecordingUpLoadSerivce.updateStatus(myContext, recordingModel._id,
				false, recordingModel.isAudioUploaded,
				recordingModel.isFormUploaded, -1L);
		uploadQueue.remove(recordingModel);
		synchronized (noUploadListLock) {
			noUploadQueue.add(recordingModel);
		}
	}

	/**
	 * 删除list中的内容
	 */
	public void delFromList(RecordingModel recordingModel) throws Throwable {
		// Only the first queue found to hold the model is cleared, checked in upload, failed,
		// no-upload order; the database row is deleted in every case.
		if (isSoundInList(uploadQueue, recordingModel)) {
			uploadQueue.remove(recordingModel);
		} else if (isSoundInList(failedQueue, recordingModel)) {
			synchronized (failedQueue) {
				failedQueue.remove(recordingModel);
			}
		} else if (isSoundInList(noUploadQueue, recordingModel)) {
			removeFromNoUpload(recordingModel);
		}
		RecordingUpLoadSerivce.deleteRecordBySid(myContext, recordingModel._id);
	}

	/**
	 * 上传语音文件至wed服务器
	 */
	private final void doUploadRecordData(
			final RecordingModel recordingModel)throws Exception {
		String uploadUrl = ApiUrls.uploadRecordDataUrl;
		File file = new File(recordingModel.getAudioPath());

		// Returns without uploading when the audio file is absent, leaving isAudioUploaded false
		// so run() moves the item to the failed queue.
		if (file == null || !file.exists()) {
			return;
		}

		long totalLength = file.length();
		HashMap<String, String> headerArgs = new HashMap<String, String>();

		headerArgs.put("fileSize", String.valueOf(totalLength));

		LoginInfoModel userModel = UserInfoMannage.getInstance().getUser();
		if (userModel != null) {
			// uid and token are joined and URL-encoded, so uid 42 with token abc becomes 42%26abc;
			// the value goes in the Token header and the token query parameter.
			String type = userModel.uid + "&" + userModel.token;
			try {
				type = URLEncoder.encode(type, "UTF-8");
				headerArgs.put("Token", type);
				uploadUrl += "?";
				uploadUrl += "fileSize=" + String.format("%d", totalLength);
				uploadUrl += "&token=" + type;
			} catch (UnsupportedEncodingException e) {
				Logger.log(TAG, e.toString(), true);
			}
		} else {
			// Without a logged-in user nothing is sent; the exception reaches run()'s outer catch,
			// which stops the thread with the item still queued.
			throw new Exception("登录信息为空~~~~");
		}

		//  第一步：首先发送音频文件数据到资源服务器
		HttpUtil httpUtil = new HttpUtil(myContext);
		// HttpUtil gets the listener and model to report progress; the response is parsed into the
		// model rather than returned.
		String response = httpUtil.executePost(uploadUrl, headerArgs, file,
				mUploadPercentListener, recordingModel);
		Logger.log(TAG + "doUploadRecordData-response", response, true);
		parseUploadRecordDataResponse(recordingModel, response);

	}

	/**
	 * 用指定的ExFileBody上传语音文件
	 */
	private final void doUploadRecordData(final RecordingModel recordingModel,ExFileBody body) throws Exception {
		// Same steps as the overload above, but the multipart body is the caller's ExFileBody,
		// which reports progress through its own GenericRunnable rather than the listener.
		String uploadUrl = ApiUrls.uploadRecordDataUrl;
		File file = new File(recordingModel.getAudioPath());
		if (file == null || !file.exists()) {
			return;
		}
		long totalLength = file.length();
		HashMap<String, String> headerArgs = new HashMap<String, String>();

		headerArgs.put("fileSize", String.valueOf(totalLength));

		LoginInfoModel userModel = UserInfoMannage.getInstance().getUser();
		if (userModel != null) {
			String type = userModel.uid + "&" + userModel.token;
			try {
				type = URLEncoder.encode(type, "UTF-8");
				headerArgs.put("Token", type);
				uploadUrl += "?";
				uploadUrl += "fileSize=" + String.format("%d", totalLength);
				uploadUrl += "&token=" + type;
			} catch (UnsupportedEncodingException e) {
				Logger.log(TAG, e.toString(), true);
			}
		} else {
			throw new Exception("登录信息为空~~~~");
		}

		//  第一步：首先发送音频文件数据到资源服务器
		HttpUtil httpUtil = new HttpUtil(myContext);
		String response = httpUtil.executePost(uploadUrl, headerArgs, body);
		Logger.log(TAG + "doUploadRecordData-response", response, true);
		parseUploadRecordDataResponse(recordingModel, response);

	}

	/**
	 * 上传表单数据至web服务器
	 */
	public final int doUploadRecordForm(RecordingModel recordingModel)
			throws Throwable {
		String uploadUrl = ApiUrls.uploadRecordFormUrl;

		HashMap<String, String> formArgs = new HashMap<String, String>();
		LoginInfoModel userModel = UserInfoMannage.getInstance().getUser();
		if (userModel != null) {
			formArgs.put("uid", "" + userModel.uid);
			formArgs.put("token", userModel.token);
		} else {
			throw new Exception("登录信息为空~~~~");
		}

		formArgs.put("title", recordingModel.title);
		formArgs.put("categoryId", String.valueOf(recordingModel.categoryId));
		formArgs.put("source", String.valueOf(recordingModel.userSource));
		formArgs.put("tags", recordingModel.tags);
		formArgs.put("intro", recordingModel.intro);
		formArgs.put("isPublic", String.valueOf(recordingModel.isPublic));
		formArgs.put("audioId", "" + recordingModel.audioId);
		// A negative id omits the parameter, e.g. setActivityId(-1); 0 or more is sent as given.
		if (mActivityId >= 0) {
			formArgs.put("activityId", "" + mActivityId);
		}

		if (Utilities.isNotEmpty(recordingModel.shareList)) {
			formArgs.put("shareList", recordingModel.shareList);
		}

		if (Utilities.isNotBlank(recordingModel.checkUUID)) {
			formArgs.put("checkUUID", recordingModel.checkUUID);
		}
		if (Utilities.isNotBlank(recordingModel.checkCode)) {
			formArgs.put("checkCode", recordingModel.checkCode);
		}

		HttpUtil httpUtil = new HttpUtil(myContext);

		// The form fields are posted together with recordingModel.image.
		String response = httpUtil.executePost(uploadUrl, formArgs,
				recordingModel.image);
		// 0 on success, 65 or 4 passed through from the server, -1 for anything else.
		return parseUploadRecordFormResponse(recordingModel, response);
	}

	/**
	 * 启用/开始 一个录音的上传
	 */
	public boolean enableUpload(RecordingModel recordingModel) throws Throwable {
		// Clearing the other two queues first keeps the model in only the upload queue;
		// insertToUploadQueue then saves it and wakes the worker.
		removeFromNoUpload(recordingModel);
		removeFromFailedQueue(recordingModel);

		recordingModel.isNeedUpload = true;
		insertToUploadQueue(recordingModel);
		return true;
	}

	public ConcurrentLinkedQueue<RecordingModel> getFailedQueue() {
		return failedQueue;
	}

	public ConcurrentLinkedQueue<RecordingModel> getNoUploadQueue() {
		// The lock covers only reading the field; callers get the live queue, not a copy.
		synchronized (noUploadListLock) {
			return noUploadQueue;
		}
	}

	/**
	 * 获得汇总列表 合并上面三个list
	 */
	public List<RecordingModel> getSoundList() {
		if (recordQueue == null) {
			return new ArrayList<RecordingModel>();
		}
		// Wakes one thread waiting on waitCallbackLock, if any, before the list is rebuilt.
		synchronized (waitCallbackLock) {
			waitCallbackLock.notify();
		}

		// recordQueue is rebuilt each call in upload, no-upload, failed order, so a model held by
		// two queues appears twice; the returned ArrayList is a snapshot that later queue changes
		// do not touch.
		if (!recordQueue.isEmpty()) {
			recordQueue.clear();
		}
		recordQueue.addAll(uploadQueue);
		synchronized (noUploadListLock) {
			recordQueue.addAll(noUploadQueue);
		}
		recordQueue.addAll(failedQueue);

		return new ArrayList<RecordingModel>(recordQueue);
	}

	public ConcurrentLinkedQueue<RecordingModel> getUploadQueue() {
		return uploadQueue;
	}

	/**
	 * 插入到队列
	 */
	public void insertToList(ConcurrentLinkedQueue<RecordingModel> queue,
			RecordingModel recordingModel) throws Throwable {
		// Duplicate check and insert are separate steps, so two threads adding the same model at
		// once can both pass the check.
		if (!isSoundInList(queue, recordingModel)) {
			queue.offer(recordingModel);
		}

		// Only the upload queue wakes the worker, and only while it runs; inserts into the other
		// queues wake nothing.
		if (queue == uploadQueue && mIsRunning) {
			synchronized (listLock) {
				listLock.notify();
			}
		}
	}

	/**
	 * 插入到上传队列
	 */
	public void insertToUploadQueue(RecordingModel recordingModel)
			throws Throwable {
		// The database row is written before and after the enqueue with isNeedUpload true; the
		// worker is woken only if start() has run and it has not stopped.
		recordingModel.isNeedUpload = true;
		RecordingUpLoadSerivce.updateSoundRecord(myContext, recordingModel);
		if (!isSoundInList(uploadQueue, recordingModel)) {
			uploadQueue.offer(recordingModel);
		}
		RecordingUpLoadSerivce.updateSoundRecord(myContext, recordingModel);

		if (mIsRunning) {
			synchronized (listLock) {
				listLock.notify();
			}
		}
	}

	public boolean isRunning() {
		return mIsRunning;
	}

	public boolean isSoundInList(
			ConcurrentLinkedQueue<RecordingModel> queue,
			RecordingModel recordingModel) {
		// Membership uses RecordingModel.equals, as do the remove calls on these queues.
		return queue.contains(recordingModel);
	}

	/**
	 * Blocks without a timeout until the worker ends; an interrupt of the caller is swallowed.
	 */
	public void join() {
		if (mThread != null) {
			try {
				mThread.join();
			} catch (InterruptedException e) {
				// prolly safe to ignore
			}
		}
	}

	public void mSetPercentChangedCallback(GenericRunnable callback) {
		runInUIThread = callback;
	}

	/**
	 * 解析上传语音文件后服务端返回的数据
	 */
	private final void parseUploadRecordDataResponse(
			RecordingModel recordingModel, String response) {

		try {
			// Success needs a status string equal to true ignoring case; only element 0 of the msg
			// array is read.
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject retObj = new JSONObject(jsonParser);
			String statusStr = retObj.getString("status");
			if (statusStr.equalsIgnoreCase("true")) {
				JSONArray dataArray = retObj.getJSONArray("msg");
				assert dataArray.length() == 1;
				JSONObject data = dataArray.optJSONObject(0);
				if (data.has("uploadTrack")) {
					JSONObject trackObject = data.getJSONObject("uploadTrack");
					// In org.json, JSONObject.NULL.equals(null) is true, so each of these checks
					// skips keys holding JSON null as well as missing keys.
					if (trackObject.has("id")
							&& !trackObject.get("id").equals(null)) {
						recordingModel.audioId = trackObject.getLong("id");
					}
					if (trackObject.has("url")
							&& !trackObject.get("url").equals(null)) {
						recordingModel.playUrl32 = trackObject
								.getString("url");
					}
					if (trackObject.has("createdAt")
							&& !trackObject.get("createdAt").equals(null)) {
						recordingModel.createdAt = trackObject
								.getLong("createdAt");
					}
					if (trackObject.has("updatedAt")
							&& !trackObject.get("updatedAt").equals(null)) {
						recordingModel.updatedAt = trackObject
								.getLong("updatedAt");
					}
				}

				if (data.has("fileName") && !data.get("fileName").equals(null)) {
					recordingModel.fileName = data.getString("fileName");
				}
				if (data.has("fileExtName")
						&& !data.get("fileExtName").equals(null)) {
					recordingModel.fileExtName = data.getString("fileExtName");
				}

				// Updates the record of recordingModel._id.
				RecordingUpLoadSerivce.updateStatus(myContext,
						recordingModel._id, true, true, false, recordingModel.audioId);
				// The database now records audio done, form not done, with the server id; setting
				// the in-memory flag lets run() go on to the form step in the same pass.
				recordingModel.isAudioUploaded = true;
			} else {
				Logger.log("parseUploadRecordDataResponse",
						"upload audio-data failed", true);
			}
		} catch (JSONException e) {
			// Parse and database errors are only logged; isAudioUploaded stays false, so run()
			// files the item as failed.
			Logger.log("parseUploadRecordDataResponse", e.toString(), true);
		} catch (Throwable t) {
			Logger.log("parseUploadRecordDataResponse", t.toString(), true);
		}
	}

	/**
	 * 解析服务端返回的数据
	 */
	public final int parseUploadRecordFormResponse(RecordingModel recordingModel, String response) throws Throwable {
		try {
			JSONTokener jsonParser = new JSONTokener(response);
			JSONObject retObj = new JSONObject(jsonParser);
			// ret is stored on the model before any branch, so it holds the server code even on
			// failure.
			recordingModel.ret = retObj.getInt("ret");
			if (recordingModel.ret == 0) { // success
				if (retObj.has("trackId")
						&& !retObj.get("trackId").equals(null)) {
					recordingModel.trackId = retObj.getLong("trackId");
				}
				if (retObj.has("coverSmall")
						&& !retObj.get("coverSmall").equals(null)) {
					recordingModel.coverSmall = retObj
							.getString("coverSmall");
				}
				if (retObj.has("coverLarge")
						&& !retObj.get("coverLarge").equals(null)) {
					recordingModel.coverLarge = retObj
							.getString("coverLarge");
				}
				if (retObj.has("createdAt")
						&& !retObj.get("createdAt").equals(null)) {
					recordingModel.createdAt = retObj.getLong("createdAt");
				}
				if (retObj.has("likes")
						&& !retObj.get("likes").equals(null)) {
					recordingModel.likes = retObj.getInt("likes");
				}
				if (retObj.has("playTimes")
						&& !retObj.get("playTimes").equals(null)) {
					recordingModel.playtimes = retObj
							.getInt("playTimes");
				}
				if (retObj.has("uid")
						&& !retObj.get("uid").equals(null)) {
					recordingModel.uid = retObj.getLong("uid");
				}
				if (retObj.has("nickname")
						&& !retObj.get("nickname").equals(null)) {
					recordingModel.nickname = retObj
							.getString("nickname");
				}
				if (retObj.has("processState")
						&& !retObj.get("processState").equals(null)) {
					recordingModel.processState = retObj
							.getInt("processState");
				}

				if (retObj.has("playUrl32")
						&& !retObj.get("playUrl32").equals(null)) {
					recordingModel.playUrl32 = retObj
							.getString("playUrl32");
				}

				if (retObj.has("playUrl64")
						&& !retObj.get("playUrl64").equals(null)) {
					recordingModel.playUrl64 = retObj
							.getString("playUrl64");
				}
				
				// status is read whenever the key exists; a non-numeric value makes getInt throw
				// JSONException, which leads to the -1 return below.
				if (retObj.has("status")) {
				
					recordingModel.status = retObj.getInt("status");
					
				}

				recordingModel.isFormUploaded = true;
				return 0;
			} else {
				// 65 and 4 return without a toast; run() deletes the record on 65, while 4 leaves
				// isFormUploaded false so the item goes to the failed queue.
				if (recordingModel.ret == 65) {
					return 65;
				} else if (recordingModel.ret == 4) {
					return 4;
				} else {
					recordingModel.msg = retObj.getString("msg");
					// Any other code shows the server's msg as a toast on the UI thread and falls
					// through to -1.
					MyApplication.getCurrentActivity().runOnUiThread(
							new ToastMessageTask(this)
									.withMessage(recordingModel.msg));
				}
			}
		} catch (JSONException e) {
			Logger.log("parseUploadRecordFormResponse", e.toString(), true);
		}
		// Also reached when the response fails to parse.
		return -1;
	}

	/**
	 * 从失败队列中移除
	 */
	private void removeFromFailedQueue(RecordingModel recordingModel) {
		// Locks on the queue object itself, matching run() and delFromList.
		synchronized (failedQueue) {
			failedQueue.remove(recordingModel);
		}
	}

	private void removeFromNoUpload(RecordingModel recordingModel) {
		synchronized (noUploadListLock) {
			noUploadQueue.remove(recordingModel);
		}
	}

	/*
	 * 上传线程
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		Logger.log(TAG, "UploadThread run()", true);

		try {
			while (mIsRunning) {

				// peek leaves the item at the head while it is processed; it is removed only once
				// the outcome is known, so an exception mid-upload leaves it queued.
				RecordingModel current = uploadQueue.peek();
				if (current != null) {
					boolean isUploaded = false;
					if (!current.isAudioUploaded) {
						File file = new File(current
								.getAudioPath());

						// A missing file is only logged; doUploadRecordData then returns without
						// uploading, and the item ends in the failed queue.
						if (!file.isFile() || !file.exists()) {
							Logger.log(TAG + "doUploadRecordData",
									"file not exist or invalid filePath!!!", true);
						}
						doUploadRecordData(current);
					}
					if (current.isAudioUploaded
							&& !current.isFormUploaded) {
						int ret = doUploadRecordForm(current);
						// Code 65 deletes the record and drops it without telling the listener,
						// and the loop goes on to the next item.
						if(ret==65){
							RecordingUpLoadSerivce.deleteRecordBySid(
									myContext, current._id);
							uploadQueue.remove(current);
							continue;
						}
						if (current.isFormUploaded) {
							RecordingUpLoadSerivce.updateStatus(myContext,current._id, true, true,
									true, -1L);
							// The listener sees 101 as completion; clearing the flag makes the
							// thread end once this item is removed below.
							current.uploadPercent=101;
							if (mUploadPercentListener != null) {
								mUploadPercentListener.uploadFinished(current);
							}
							
							mIsRunning = false;
						}
					}
					if (current.isAudioUploaded
							&& current.isFormUploaded) {
						isUploaded = true;
					}

					if (isUploaded) {
						// If both flags were already true on entry, the run flag is not cleared
						// here and the next item is taken at once.
						RecordingUpLoadSerivce.deleteRecordBySid(
								myContext, current._id);
						uploadQueue.remove(current);
					} else {
						synchronized (failedQueue) {
							// Removing first keeps a single entry and moves the item to the tail.
							failedQueue.remove(current);
							failedQueue.add(current);
						}
						uploadQueue.remove(current);
						// 通知主线程，UI处理
						if (mUploadPercentListener != null) {
							// This runs after the item is removed, so it reports the next queued
							// item, or null if the queue is empty.
							mUploadPercentListener.uploadFinished(uploadQueue
									.peek());
						}
						// Any failed item stops the worker; start() must be called again to retry
						// or reach later items.
						mIsRunning = false;
					}
					continue;
				}

				// Waits with no timeout; an insert, stop() or interrupt wakes it. The queue is
				// checked again under the lock, so an insert just before the wait is not missed.
				if (mIsRunning) {
					synchronized (listLock) {
						try {
							if (uploadQueue.isEmpty())
								listLock.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
							mIsRunning = false;
						}
					}
				}
			}
		} catch (Throwable e) {
			// Exceptions from the upload steps, such as a missing login, end the thread with the
			// current item still at the head of the queue.
			Logger.w(TAG, "!!![" + e.getMessage() + "]", e);
			mIsRunning = false;
		}
	}

	public void setActivityId(int activityId) {
		mActivityId = activityId;
	}

	public void setUploadPercentListener(UploadPercentListener callBack) {
		mUploadPercentListener = callBack;
	}

	public void setUploadQueue(
			ConcurrentLinkedQueue<RecordingModel> queue) {
		// The worker reads this field on every pass, so the new queue is used from the next
		// iteration; no wake-up is sent.
		uploadQueue = queue;
	}

	public void start() {
		// The flag is set before the thread starts so run()'s loop is entered; each call creates a
		// new thread sharing these queues.
		mIsRunning = true;
		mThread = new Thread(this, "trackUploadThread");
		mThread.start();
	}

	public void stop() {
		// The flag is cleared before the check, so even the throw for a never-started worker
		// leaves it false.
		mIsRunning = false;

		if (mThread == null) {
			throw new IllegalStateException(
					"Cannot stop upload thread; it has not been started.");
		}

		// wake the thread in case it is waiting on the list lock
		synchronized (listLock) {
			// notifyAll and the interrupt cover a worker in wait; join then gives it up to 5
			// seconds before stop() returns.
			listLock.notifyAll();
		}
		mThread.interrupt();

		try {
			mThread.join(5000);
		} catch (InterruptedException e) {
			// we did our best, the thread probably will die eventually
		}
	}
}
