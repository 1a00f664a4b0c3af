/*
 * Tracks ads. It rotates through a list of top-banner ads and sends click-record requests with
 * device identifiers appended. It also keeps an offline log of ad impressions on external storage
 * so they can be uploaded later. Each impression is appended as a JSON object to a file named
 * after the ad id, and the id is added to a JSON array kept in a separate index file.
 * postOffineAdData reads that index, posts each non-empty log on a background task, and prunes ids
 * whose logs are empty. A log file is deleted only when the server answers with status 1.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.library.model.AppAd;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 广告管理类
 */
public class AdManager {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static AdManager manage = null;

	/**
	 * Top ads that getNextShowCommTopAd cycles through; null or empty means there is no ad to
	 * show.
	 */
	List<AppAd> mCommTopList;

	public static AdManager getInstance() {
		if (manage == null) {
			synchronized (AdManager.class) {
				manage = new AdManager();
			}
		}
		return manage;
	}

	private AdManager() {

	}

	/**
	 * 统计广告点击量
	 * 
	 * @param ad
	 */
	public void adrecord(final AppAd ad, MyApplication app) {
		// Returns silently when the app, the ad or its link is null; otherwise the link gets the
		// device parameters and is sent without params or a callback.
		if (app == null || ad == null || ad.getLink() == null)
			return;

		String url = getRealLink(ad.getLink(), app);

		RequestManager.getInstance().sendRequest(url, null, null, false);
	}

	/**
	 * Index of the ad to show next; it can run past the end of the list, and getNextShowCommTopAd
	 * then wraps it back to 0.
	 */
	private int mCommTopAdIndext = 0;

	/**
	 * 获取下一个系统广告
	 * 
	 */
	public AppAd getNextShowCommTopAd() {
		AppAd ad = null;
		if (mCommTopList != null && mCommTopList.size() >= 1) {
			// Example with 3 ads: calls return items 0, 1 and 2, then the cursor at 3 resets to 0,
			// item 0 is returned and the cursor is left at 1.
			if (mCommTopAdIndext < mCommTopList.size()) {
				ad = mCommTopList.get(mCommTopAdIndext);
			} else {
				mCommTopAdIndext = 0;
				ad = mCommTopList.get(mCommTopAdIndext);
			}
			mCommTopAdIndext++;
		}
		return ad;
	}

	/**
	 * 获取真实连接
	 * 
	 * @param ad
	 * @return
	 */
	public String getRealLink(String ad, MyApplication mApp) {
		// A "&" is always added first, so the link must already carry a query string; a link
		// ending in ?a=1 gains &appid=0&device=android&android_id=<id>&native_device_id=<id>.
		StringBuffer sb = new StringBuffer(ad);
		sb.append("&");
		sb.append("appid=0");
		sb.append("&device=");
		sb.append("android");
		sb.append("&android_id=");
		// If reading ANDROID_ID throws, the key is still appended with an empty value.
		try {
			sb.append(Settings.Secure.getString(mApp.getContentResolver(),
					Settings.Secure.ANDROID_ID));
		} catch (Exception exception) {
		}
		TelephonyManager tm2 = (TelephonyManager) mApp
				.getSystemService(Context.TELEPHONY_SERVICE);
		// native_device_id is only added when the telephony service exists; a null device id is
		// appended by StringBuffer as the text "null".
		if (tm2 != null) {
			String deviceId = tm2.getDeviceId();
			sb.append("&native_device_id=");
			sb.append(deviceId);
		}
		return sb.toString();
	}

	/**
	 * 初始化除了启动广告之外的其它位置的广告，这里只初始化顶部广告
	 */
	public void initCommTopAd(final MyApplication mApp) {
		// Asks for the "comm_top" slot with the app version; the response goes to an
		// AdListCallback bound to this manager.
		RequestParams params = new RequestParams();
		params.put("appid", "0");
		params.put("device", "android");
		params.put("name", "comm_top");
		params.put("version", mApp.getVersionName());
		String url = AppConstants.adUrl + "ting";
		RequestManager.getInstance().sendRequest(url, params, new AdListCallback(this), false);
	}

	/**
	 * 保存广告展现时间
	 * 
	 * @param adId
	 * @param myApplication
	 */
	public void saveOffineAdShowTime(String adId, MyApplication myApplication) {
		Logger.log("AdManager saveOffineAdShowTime adId=" + adId);
		File donwload = getAdFilePath(adId);
		// Nothing is recorded when external storage isn't mounted, because getAdFilePath then
		// returns null.
		if (donwload != null) {
			Date now = new Date();
			// A 17-digit timestamp, from the year down to milliseconds.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String createtime = sdf.format(now);
			String nativeDeviceId = ((TelephonyManager) myApplication
					.getSystemService(Context.TELEPHONY_SERVICE))
					.getDeviceId();
			String android_id = Settings.Secure.getString(myApplication
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			StringBuilder sb = new StringBuilder();
			String adContent = readAdContentFromAdFile(adId);
			// The log has no enclosing brackets. A comma goes before each new entry once the file
			// already holds one, so the content read back looks like {...},{...}.
			if (adContent != null && adContent.contains("appid"))
				sb.append(",");
			sb.append("{\"appid\":0").append(",\"androidId\":\"" + android_id + "\"").append(
					",\"nativeDeviceId\":\"" + nativeDeviceId + "\"").append(
					",\"createtime\":\"" + createtime + "\"}");
			PrintWriter pw = null;
			try {
				// Opened in append mode; write failures are swallowed, and the id is still added
				// to the index.
				pw = new PrintWriter(new FileWriter(donwload, true));
				pw.println(sb.toString());
			} catch (Exception e) {
			} finally {
				if (pw != null)
					pw.close();
			}
			// On the first id the index is written as ["id"]; later ids are added only when they
			// are not yet listed.
			String adId_content = readFromAdIdFile();
			if (TextUtils.isEmpty(adId_content)) {
				writeToAdIdFile("[\"" + adId + "\"]");
			} else {
				// The index is parsed and the id is compared against each listed id.
				JSONArray array = JSON.parseArray(adId_content);
				if (!array.contains(adId)) {
					array.add(adId);
					writeToAdIdFile(array.toJSONString());
				}
			}
		}

	}

	/**
	 * Joins all lines with no separator; returns null when the index file is missing or
	 * unreadable, and "" when it is empty.
	 */
	private String readFromAdIdFile() {

		File adId_file = new File("/sdcard/ting/ads/adId");
		String content = null;

		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(adId_file));
			StringBuilder result = new StringBuilder();
			while (true) {
				String temp = in.readLine();
				if (temp == null) {
					break;
				}
				result.append(temp);
			}
			content = result.toString();
		} catch (Exception exception) {
			Logger.log("readFromAdIdFile exception: " + exception.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}

		return content;
	}

	/**
	 * Replaces the whole index file; synchronized on this manager so two rewrites don't
	 * interleave. Errors are ignored.
	 */
	private synchronized void writeToAdIdFile(String content) {
		File adId_file = new File("/sdcard/ting/ads/adId");
		PrintWriter out = null;
		try {
			out = new PrintWriter(new FileWriter(adId_file, false));
			out.println(content);
		} catch (Exception exception) {

		} finally {
			if (out != null)
				out.close();
		}
	}

	private void deleteAdFileById(String adId) {
		File file = getAdFilePath(adId);
		if (file != null)
			file.delete();
	}

	/**
	 * Returns null unless the storage state is "mounted". Otherwise it creates the two parent
	 * folders one level at a time, since mkdir makes only one level; the file itself is not
	 * created.
	 */
	private File getAdFilePath(String adId) {
		File donwload;
		if (!Environment.getExternalStorageState()
				.equals("mounted")) {
			donwload = null;
		} else {
			String filename = "/sdcard/ting/ads/" + adId;
			donwload = new File(filename);
			if (!donwload.getParentFile().getParentFile().exists()) {
				donwload.getParentFile().getParentFile().mkdir();
			}
			if (!donwload.getParentFile().exists()) {
				donwload.getParentFile().mkdir();
			}
		}
		return donwload;
	}

	/**
	 * Returns the log with its lines joined, or null on any failure, including unmounted storage
	 * or a missing file.
	 */
	private String readAdContentFromAdFile(String adId) {
		File detail_file = getAdFilePath(adId);
		String detail = null;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new FileReader(detail_file));
			StringBuilder result = new StringBuilder();
			while (true) {
				String temp = in.readLine();
				if (temp == null) {
					break;
				}
				result.append(temp);
			}
			detail = result.toString();
		} catch (Exception exception) {
			Logger.log("readFromAdIdFile exception: " + exception.getMessage());
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return detail;
	}

	public void postOffineAdData(Context context) {
		Logger.log("AdManager postOffineAdData");
		String adId_content = readFromAdIdFile();
		// Posted ids stay in the index. Their files are deleted once an upload succeeds, so the
		// next run finds them empty and prunes them.
		if (!TextUtils.isEmpty(adId_content)) {
			JSONArray array = JSON.parseArray(adId_content);
			List<String> autoRemoveData = new ArrayList<String>();
			for (int i = 0; i < array.size(); i++) {
				String adId = array.getString(i);
				String adData = readAdContentFromAdFile(adId);
				Logger.log("AdManager postOffineAdData adId=" + adId
						+ ", result=" + adData);
				if(!TextUtils.isEmpty(adData))
				new PostAdDataTask().myexec(adData, context, adId);
				else
					autoRemoveData.add(adId);
			}
			for(String adId:autoRemoveData){
				array.remove(adId);
			}
			writeToAdIdFile(array.toJSONString());
		}
	}

	/**
	 * Takes its arguments in the order log content, Context, ad id, and casts them in that order.
	 */
	class PostAdDataTask extends MyAsyncTask<Object, Void, String> {
		@Override
		public String doInBackground(Object... params) {
			return postAdData(params);
		}

		public String postAdData(Object... params) {
			String content = (String) params[0];
			Context mc = (Context) params[1];
			String adId = (String)params[2];
			Logger.log("AdManager PostAdDataTask adId=" + adId + ", data="
					+ content);
			String adUrl = AppConstants.adUrl + "adrecord/offlineAdRecord?ad="
					+ adId;
			// Posts the raw log body, with the ad id passed in the query string.
			String result = new HttpUtil(mc).executePost(adUrl, content);
			if (!TextUtils.isEmpty(result)) {
				try {
					JSONObject object = JSON.parseObject(result);
					// Only status 1 deletes the local log; any other reply or a parse failure
					// keeps it for the next postOffineAdData.
					if (object != null && object.getIntValue("status") == 1) {
						deleteAdFileById(adId);
					}
				} catch (Exception e) {
					Logger.log("AdManager PostAdDataTask exception e"
							+ e.getMessage());
				}
			}
			return result;
		}
	}
}
