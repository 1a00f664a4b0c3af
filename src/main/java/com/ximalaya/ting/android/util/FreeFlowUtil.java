/*
 * Decides whether the app's HTTP traffic goes through an operator proxy, and switches that proxy
 * on or off. useFreeFlow is the entry point: it checks the switch flag and the SIM, drops saved
 * data when the IMSI changed, and fetches the phone number with PhoneUserInfoTask when none is
 * saved. On startup it applies the proxy from the cached order status, then runs the once-a-day
 * order check. Phone number, IMSI, order status and date stamps live in shared preferences, and
 * setProxy and removeProxy reconfigure the async, sync and global HTTP clients together while
 * flipping the shared isNeedFreeFlowProxy flag. Paths that end the flow call stopHandleFreeFlow so
 * a registered listener is told.
 */
package com.ximalaya.ting.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.login.WelcomeActivity;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.library.util.FreeFlowUtilBase;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.free_flow.PhoneUserModel;
import com.ximalaya.ting.android.model.free_flow.ProxyServerModel;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

import android.util.Base64;

public class FreeFlowUtil extends FreeFlowUtilBase{
	/**
	 * Lazily created single instance from getInstance; init must run on it before any method that
	 * reads mContext or mMyApplication.
	 */
	private static FreeFlowUtil mInstance = null;
	private static final String NEVER_INFORM = "new_never_inform";
	private static final String INFORM_DATE = "inform_date";
	private static final String UNICOM_URL = "http://pv.p10155.cn/";
	private static final String GET_PHONE_NUMBER_URL = UNICOM_URL + "/Xpro/getuserinfo.aspx?";
	private static final String CHECK_ORDER_STATUS_URL = UNICOM_URL + "/Xpro/checkVAC.aspx?";
	private static final String GET_PROXY_SERVER_INFO_URL = UNICOM_URL + "/Xpro/checkProxyUser.aspx?";
	public static final String ORDER_PAGE_URL = UNICOM_URL + "/Index.aspx?";

	private static final String UPDATE_ORDER_STATUS = "update_order_status";
	private static final String PROXY_SERVER = "proxy_server";

	/**
	 * Counts getUserOrderStatus calls since the last destroy; it is static, so it is shared by
	 * every caller.
	 */
	private static int CheckOrderStatusTimes = 0;
	private static final String PHONE_NUMBER = "phone_number";
	private static final String PHONE_IMSI = "phone_imsi";
	private static final String ORDER_STATUS = "order_status";

	/**
	 * Order status codes kept under ORDER_STATUS; getOrderStatus yields UNKNOWN_STATUS when
	 * nothing has been saved.
	 */
	public static final int UNKNOWN_STATUS = -1;
	public static final int NO_ORDER_STATUS = 0;
	public static final int ORDERED_STATUS = 1;
	public static final int REORDER_STATUS = 2;

	/**
	 * Read through Boolean.parseBoolean, so any value other than "true" (ignoring case) keeps the
	 * feature off.
	 */
	public static String unicomShow = "false";
	
	private MyApplication mMyApplication;
	private String key = "YOUR_KEY";

	/**
	 * Records which proxy setProxy applied: 0 for none, 2 for the net proxy, 1 for the wap proxy.
	 * useFreeFlow compares it with getNetType to spot a network switch.
	 */
	private	int usedProxyType = 0;
	/**
	 * Request code for the order page activity started in gotoOrderPage.
	 */
	public static final int ORDER_PAGE = 9527;

	public static FreeFlowUtil getInstance() {
        if (mInstance == null){
            synchronized(FreeFlowUtil.class){
                if (mInstance == null){
                	mInstance = new FreeFlowUtil();
                }
            }
        }
        return mInstance;
    }

	private FreeFlowUtil(){
	}

	/**
	 * Without a context it falls back to MyApplication.getAppContext(). Preferences, telephony and
	 * the HTTP helper all use mContext, so init must come first.
	 */
	public void init(Context context){
		mContext = context;
		if (mContext != null)
			mMyApplication = (MyApplication)mContext.getApplicationContext();
		else
			mMyApplication = (MyApplication) MyApplication.getAppContext();

	}
	
	public void destroy(){
		// Logs the query count for this run, then resets it so the next run starts from zero.
		Logger.logToSd("本次启动共调用查询接口" + CheckOrderStatusTimes + "次");
		CheckOrderStatusTimes = 0;
	}
	
	public static boolean unicomFreeFlowSwitchOn(){
		return Boolean.parseBoolean(unicomShow);
	}

	/**
	 * Fourteen-digit local time, from year through seconds, sent with each server request.
	 */
	private String getTimeStamp(){
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		return format.format(date);
	}

	/**
	 * The plain query (number, key, timestamp) is DES-encrypted with the same key and sent as a
	 * single phonenum parameter. If encryption throws, the bare URL is requested with no
	 * parameters. The counter rises even when the request fails.
	 */
	final String getUserOrderStatus(String phoneNumber){
		CheckOrderStatusTimes++;
		String temp = "phonenum=" + phoneNumber + "&key=" + key + "&timestamp=" + getTimeStamp();	
		String url = CHECK_ORDER_STATUS_URL;
	    try {
			Logger.log("FreeFlowUtil getUserOrderStatus phonenum=" + phoneNumber);
	    	String params = DESUtil.desEncrypt(temp, key);
	    	url += "phonenum=" + params;
		}
		catch (Exception e) {
			Logger.log("FreeFlowUtil getUserOrderStatus exception=" + e.getMessage());
		}
	    Logger.log("FreeFlowUtil getUserOrderStatus url=" + url);
		HttpUtil mHttpUtil = new HttpUtil(mContext);
        return mHttpUtil.executeGetFromChinaNetServer(url, null);		
	}

	/**
	 * Same scheme as getUserOrderStatus, but the encrypted query carries no phone number; the
	 * server answers with the caller's number.
	 */
	private String getPhoneUserInfo(){
		String temp = "key=" + key + "&timestamp=" + getTimeStamp();
		String url = GET_PHONE_NUMBER_URL;
	    try {
	    	String params = DESUtil.desEncrypt(temp, key);
	    	url += "phonenum=" + params;
		}
		catch (Exception e) {
			Logger.log("FreeFlowUtil getPhoneUserInfo exception=" + e.getMessage());
		}
	    Logger.log("FreeFlowUtil getPhoneUserInfo url=" + url);
		HttpUtil mHttpUtil = new HttpUtil(mContext);
        return mHttpUtil.executeGetFromChinaNetServer(url, null);
	}

	/**
	 * Sends params unchanged to the proxy check endpoint; nothing is encrypted here.
	 */
	private String getProxyServerInfo(String params){
		HttpUtil mHttpUtil = new HttpUtil(mContext);
	    return mHttpUtil.executeGetFromChinaNetServer(GET_PROXY_SERVER_INFO_URL, params);
	}

	private void initProxyServer(ProxyServerModel proxyServer){
	}

	private String getSavedProxyServer(){
		return SharedPreferencesUtil.getInstance(mContext).getString(PROXY_SERVER);
	}

	/**
	 * Null or empty values are skipped, so an earlier saved value stays in place. The other save
	 * helpers below follow the same rule.
	 */
	private void saveProxyServer(String server){
		if ( ! TextUtils.isEmpty(server))
			SharedPreferencesUtil.getInstance(mContext).saveString(PROXY_SERVER, server);
	}
	
	public String getSavedPhoneNumber(){
		return SharedPreferencesUtil.getInstance(mContext).getString(PHONE_NUMBER);
	}
	
	public void savePhoneNumber(String phoneNumber){
		if ( ! TextUtils.isEmpty(phoneNumber))
			SharedPreferencesUtil.getInstance(mContext).saveString(PHONE_NUMBER, phoneNumber);
	}

	public void removeSavedPhoneNumber(){
		SharedPreferencesUtil.getInstance(mContext).removeByKey(PHONE_NUMBER);
	}
	
	public String getSavedIMSI(){
		return SharedPreferencesUtil.getInstance(mContext).getString(PHONE_IMSI);
	}

	public void saveIMSI(String imsi){
		if ( ! TextUtils.isEmpty(imsi))
			SharedPreferencesUtil.getInstance(mContext).saveString(PHONE_IMSI, imsi);
	}

	public void removeSavedIMSI(){
		SharedPreferencesUtil.getInstance(mContext).removeByKey(PHONE_IMSI);
	}

	private void saveInformDate(String date){
		if ( ! TextUtils.isEmpty(date))
			SharedPreferencesUtil.getInstance(mContext).saveString(INFORM_DATE, date);	
	}
	
	private String getSavedInformDate(){
		return SharedPreferencesUtil.getInstance(mContext).getString(INFORM_DATE);	
	}
	
	/**
	 * The default of -1 equals UNKNOWN_STATUS, which useFreeFlow treats as neither ordered nor
	 * unordered.
	 */
	public int getOrderStatus(){
		return SharedPreferencesUtil.getInstance(mContext).getInt(ORDER_STATUS, -1);
	}

	private void saveUpdateOrderStatusDate(){
		Calendar calendar = Calendar.getInstance();
		// Year, 1-based month (Calendar.MONTH counts from 0) and day are joined with no
		// separators. isUpdateOrderStatusToday compares this string exactly.
		String date = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DATE);
		SharedPreferencesUtil.getInstance(mContext).saveString(UPDATE_ORDER_STATUS, date);
	}

	private String getSavedUpdateOrderStatusDate(){
		return SharedPreferencesUtil.getInstance(mContext).getString(UPDATE_ORDER_STATUS);
	}

	private void removeUpdateOrderStatusDate(){
		SharedPreferencesUtil.getInstance(mContext).removeByKey(UPDATE_ORDER_STATUS);
	}
	
	/**
	 * Storing a status also stamps today's date, so handleProxyServerInfo skips the server check
	 * until the date string changes.
	 */
	final void updateOrderStatus(int orderStatus){
		SharedPreferencesUtil.getInstance(mContext).saveInt(ORDER_STATUS, orderStatus);
		saveUpdateOrderStatusDate();
	}
	
	private void removeOrderStatus(){
		SharedPreferencesUtil.getInstance(mContext).removeByKey(ORDER_STATUS);
	}

	/**
	 * Appends one JSON line with the saved number, the IMSI and the current proxy flag. The two
	 * parent folders are created one level at a time, because mkdir makes a single directory.
	 * Write errors are swallowed.
	 */
	private void saveOrderInfoToSd(){
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)){
			File logDir = new File("/sdcard/ting/order/infor.log");
			if (!logDir.getParentFile().getParentFile().exists())
				logDir.getParentFile().getParentFile().mkdir();
			if (!logDir.getParentFile().exists())
				logDir.getParentFile().mkdir();
			PrintWriter pw = null;
			try {
				pw = new PrintWriter(new FileWriter(logDir, true));
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("mobile", getSavedPhoneNumber());
				jsonObject.put("imsi", getSavedIMSI());
				jsonObject.put("isOrder", isNeedFreeFlowProxy);
				pw.println(jsonObject.toJSONString());
			} catch (Exception e) {
			} finally {
				if (pw != null)
					pw.close();
			}
		}
	}
	
	/**
	 * Reads only the first line, which is the oldest appended record. Returns null when storage is
	 * not mounted, the file is missing or reading throws.
	 */
	private String getSavedOrderInfoFromSd(){
		String orderInfo = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File logDir = new File("/sdcard/ting/order/infor.log");
			if (logDir.exists()){
				try {
					BufferedReader reader = new BufferedReader(new FileReader(logDir));
					String line = reader.readLine();
					reader.close();
					orderInfo = line;
				} catch (Exception e){
				}
			}
		}
		return orderInfo;
	}
	
	/**
	 * False when there is no context, no telephony service or no readable subscriber ID. Also
	 * false when the IMSI starts with any of the five listed prefixes, so any other IMSI counts as
	 * a user.
	 */
	public boolean isChinaUnicomUser(){
		if (mContext == null)
			return false;
		
		TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null)
			return false;
		
		String imsi = telephonyManager.getSubscriberId();
		if (imsi == null)
			return false;
		
		if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") 
				|| imsi.startsWith("46003") || imsi.startsWith("46005")){
			return false;
		}
		return true;
	}
	
	/**
	 * The flag guard makes a second call a no-op until removeProxy clears it, so headers and
	 * interceptors are not added twice.
	 */
	public void setProxy(){
		if (!isNeedFreeFlowProxy) {
			Logger.log("FreeFlowUtil setProxy");
			int networkType = getNetType();
			System.getProperties().put("http.proxySet", true);
			// 2 uses the net proxy, anything else the wap proxy
			if (networkType == 2){
				usedProxyType = 2;
				setNetProxyForAsyncHttpClient();
				setNetProxyForHttpClient();
			}
			else {
				usedProxyType = 1;
				setWapProxyForAsyncHttpClient();
				setWapProxyForHttpClient();				
			}

			// The Basic credential is APPKEY:KEY in Base64 with NO_WRAP, so the header value holds
			// no line breaks. It goes on RequestManager as a header and on the global client
			// through ProxyAuthInterceptor.
			String text = APPKEY + ":" + KEY;
			String encoded = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
			RequestManager.getInstance().addHeader("Authorization", "Basic " + encoded);
			HttpClient httpClient = mMyApplication.getHttpClient();
			((DefaultHttpClient) httpClient)
					.addRequestInterceptor(new ProxyAuthInterceptor(this, encoded));

			// The flag is set only after every client is configured. The cache and image loaders
			// then rebuild their clients so they pick up the proxy.
			isNeedFreeFlowProxy = true;
			CacheManager2.getInstance().applyFreeFlowProxy();
			ImageManager2.reSetForProxy();
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa");
			Logger.logToSd(format.format(date) + " 设置了代理");
		}
	}
	
	/**
	 * Static helper for a caller-owned client. It does nothing unless the proxy is active, and
	 * picks the host by the current net type, both on port 8080.
	 */
	public static void setProxyForHttpClient(HttpClient httpClient){
		if (isNeedFreeFlowProxy){
			if (getNetType() == 2){
				HttpHost proxy = new HttpHost(NET_PROXY_HOST, 8080);
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);			
			}
			else {
				HttpHost proxy = new HttpHost(WAP_PROXY_HOST, 8080);
				httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);			
			}
	
			String text = APPKEY + ":" + KEY;
			String encoded = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
			((DefaultHttpClient)httpClient).addRequestInterceptor(new AuthInterceptor(encoded));			
		}
	}

	/**
	 * Runs only while the switch is on. It clears the flag, the Authorization header and the
	 * DEFAULT_PROXY route on the async, sync and global clients, then reconfigures the cache and
	 * image loaders.
	 */
	public void removeProxy(){
		if (unicomFreeFlowSwitchOn()){
			Logger.log("FreeFlowUtil removeProxy");
			isNeedFreeFlowProxy = false;
			usedProxyType = 0;

			AsyncHttpClient asyncHttpClient = RequestManager.getInstance().getAsyncHttpClient();
			asyncHttpClient.removeHeader("Authorization");
			asyncHttpClient.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			SyncHttpClient syncHttpClient = RequestManager.getInstance().getSyncHttpClient();
			syncHttpClient.removeHeader("Authorization");
			syncHttpClient.getHttpClient().getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);

			if (mMyApplication != null) {
				HttpClient httpClient = mMyApplication.getHttpClient();
				httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
				((DefaultHttpClient) httpClient).addRequestInterceptor(new RemoveProxyInterceptor(this));
			}
			
			CacheManager2.getInstance().configureHttpClient();
			ImageManager2.reSetForProxy();
		}
	}
	
	/**
	 * Unlike setProxy, this neither checks nor sets isNeedFreeFlowProxy, and it leaves the
	 * RequestManager clients alone.
	 */
	public void setProxyForGlobalHttpClient(){
		HttpClient httpClient = mMyApplication.getHttpClient();
		if (getNetType() == 2){
			HttpHost proxy = new HttpHost(NET_PROXY_HOST, 8080);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);			
		}
		else {
			HttpHost proxy = new HttpHost(WAP_PROXY_HOST, 8080);
			httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);			
		}
	
		String text = APPKEY + ":" + KEY;
		String encoded = Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
		((DefaultHttpClient)httpClient).addRequestInterceptor(new GlobalProxyAuthInterceptor(this, encoded));
	}
	
	/**
	 * Clears the route parameter, then registers GlobalRemoveProxyInterceptor on the global
	 * client.
	 */
	public void removeProxyForGlobalHttpClient(){
		HttpClient httpClient = mMyApplication.getHttpClient();
		httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);		
		((DefaultHttpClient)httpClient).addRequestInterceptor(new GlobalRemoveProxyInterceptor(this));
	}
	
	/**
	 * Same as removeProxyForGlobalHttpClient, but for a client the caller passes in.
	 */
	public void removeProxyForHttpClient(HttpClient httpClient){
		httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);		
		((DefaultHttpClient)httpClient).addRequestInterceptor(new HttpClientRemoveProxyInterceptor(this));
	}

	/**
	 * The async and sync clients get the same host so both request paths share one route.
	 */
	private void setNetProxyForAsyncHttpClient(){
		RequestManager.getInstance().getAsyncHttpClient().setProxy(NET_PROXY_HOST, 8080);
		RequestManager.getInstance().getSyncHttpClient().setProxy(NET_PROXY_HOST, 8080);
	}

	private void setWapProxyForAsyncHttpClient(){
		RequestManager.getInstance().getAsyncHttpClient().setProxy(WAP_PROXY_HOST, 8080);
		RequestManager.getInstance().getSyncHttpClient().setProxy(WAP_PROXY_HOST, 8080);
	}

	private void setNetProxyForHttpClient(){
		HttpClient httpClient = mMyApplication.getHttpClient();
		HttpHost proxy = new HttpHost(NET_PROXY_HOST, 8080);
		httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);		
	}

	private void setWapProxyForHttpClient(){
		HttpClient httpClient = mMyApplication.getHttpClient();
		HttpHost proxy = new HttpHost(WAP_PROXY_HOST, 8080);
		httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);		
	}
	
	/**
	 * Defaults: not a startup call, and no network change.
	 */
	public void useFreeFlow(){
		useFreeFlow(false);
	}
	
	public void useFreeFlow(boolean isStart){
		useFreeFlow(isStart, 0);
	}
	
	/**
	 * If the switch is off, it stops at once. If the proxy is on and netChange is positive, it
	 * swaps proxies when the net type differs from usedProxyType, then stops. Otherwise it
	 * continues only for a SIM that isChinaUnicomUser accepts.
	 */
	public void useFreeFlow(boolean isStart, int netChange){
		if (! unicomFreeFlowSwitchOn())
			stopHandleFreeFlow();
		else {
			Logger.log("FreeFlowUtil useFreeFlow isStart=" + isStart + ", netChange=" + netChange);
			if (isNeedFreeFlowProxy && netChange > 0){
				if (usedProxyType != 0 && getNetType() != usedProxyType){
					Logger.log("FreeFlowUtil net or wap change");
					removeProxy();
					setProxy();
				}
				stopHandleFreeFlow();
			}
			else if (isChinaUnicomUser()){
				String phoneNumber = getSavedPhoneNumber();
				String imsi = getSavedIMSI();
				// The saved number is tied to the IMSI. If the SIM changed, the number, IMSI,
				// order status and update date are all cleared so they are fetched again.
				if ( ! TextUtils.isEmpty(phoneNumber)){
					String currentIMSI = ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
					if ( ! imsi.equals(currentIMSI)){
						removeSavedPhoneNumber();
						removeSavedIMSI();
						removeOrderStatus();
						removeUpdateOrderStatusDate();
					}
				}

				// Lookup and checks happen only when NetworkUtils.getNetType returns 0; any other
				// value stops the flow.
				if (NetworkUtils.getNetType(mContext) == 0){
					phoneNumber = getSavedPhoneNumber();          
                    if (TextUtils.isEmpty(phoneNumber)){                            
                        // Retry count starts at 1; PhoneUserInfoTask gives up once it passes 3.
                        new PhoneUserInfoTask().myexec(1);
                    }
                    else {
                    	// On startup the cached status acts at once. Status -1 (unknown) matches
                    	// neither branch, so it neither sets the proxy nor stops.
                    	if (isStart){
	                    	int orderStatus = getOrderStatus();
	                    	if (orderStatus == ORDERED_STATUS || orderStatus == REORDER_STATUS){
	                    		setProxy();
	                    		stopHandleFreeFlow();
	                    		Logger.log("FreeFlowUtil orderStatus 1");
	                    	}
	                    	else if (orderStatus == NO_ORDER_STATUS){
	                    		stopHandleFreeFlow();
	                    		Logger.log("FreeFlowUtil orderStatus 2");
	                    	}
                    	}
                    	// Runs whether or not this is startup, and hits the server only if today's
                    	// check has not run.
                    	handleProxyServerInfo(phoneNumber);	                    	
                    }
				}
				else {
					stopHandleFreeFlow();
				}
			}
			else {
				stopHandleFreeFlow();
			}
		}
	}

	private void handleProxyServerInfo(String phoneNumber){
		if (!isUpdateOrderStatusToday())
			verifyUserOrderStatus(phoneNumber);

	}
	
	/**
	 * With no saved stamp, getString's result cannot equal the date string, so the check reports
	 * false and a query runs.
	 */
	private boolean isUpdateOrderStatusToday(){
		Calendar calendar = Calendar.getInstance();
		String currentDate = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DATE);
		String lastUpdateDate = getSavedUpdateOrderStatusDate();
		Logger.log("FreeFlowUtil currentDate = " + currentDate + ", savedDate=" + lastUpdateDate);
		return currentDate.equals(lastUpdateDate);
	}

	final void verifyUserOrderStatus(String phoneNumber){;
		new VerifyOrderStatusTask(this, phoneNumber).myexec(phoneNumber);
	}

	/**
	 * Uses the current activity, else the welcome screen if it is still alive; with neither, the
	 * flow stops. The dialog cannot be cancelled, so the user must choose retry or cancel.
	 */
	final void informCheckOrderStatusFailure(final String phoneNumber){
		Activity activity = MyApplication.getCurrentActivity();
		if (activity == null){
			if (WelcomeActivity.welcomeActivity != null && !WelcomeActivity.welcomeActivity.isFinishing())
				activity = WelcomeActivity.welcomeActivity;
			else {
				stopHandleFreeFlow();
				return;
			}
		}
		new AlertDialog.Builder(activity)
		.setMessage("免流量服务请求失败，是否重试？")
		.setCancelable(false)
		.setPositiveButton("重试", new OrderStatusRetryListener(this, phoneNumber))
		.setNegativeButton("取消", new OrderStatusCancelListener(this))
		.create()
		.show();
	}
	
	/**
	 * Same fallback and dialog as informCheckOrderStatusFailure, but retrying fetches the phone
	 * number again.
	 */
	private void informGetPhoneNumberFailure(){
		Activity activity = MyApplication.getCurrentActivity();
		if (activity == null){
			if (WelcomeActivity.welcomeActivity != null && !WelcomeActivity.welcomeActivity.isFinishing())
				activity = WelcomeActivity.welcomeActivity;
			else {
				stopHandleFreeFlow();
				return;
			}
		}
		new AlertDialog.Builder(activity)
		.setMessage("免流量服务请求失败，是否重试？")
		.setCancelable(false)
		.setPositiveButton("重试", new PhoneNumberRetryListener(this))
		.setNegativeButton("取消", new PhoneNumberCancelListener(this))
		.create()
		.show();
	}
	
	// Fetches the phone number from the operator server; gives up after the third attempt
	class PhoneUserInfoTask extends MyAsyncTask<Integer, Integer, String> {
		/**
		 * Written in doInBackground and read in onPostExecute to build the next retry's count.
		 */
		private volatile int retryCount;

		@Override
		public String doInBackground(Integer... params) {
			// Trace: counts 1, 2 and 3 query the server. Count 4 returns null, which onPostExecute
			// treats as failure, so at most three requests go out.
			retryCount = params[0];
			if (retryCount > 3)
				return null;
			String response = getPhoneUserInfo();
			Logger.log("FreeFlowUtil getPhoneUserInfo response = " + response);
			return response;
		}

		@Override
		public void onPostExecute(String response) {
			if (Utilities.isNotEmpty(response)) {
				// A literal "timeout" reply retries with the count raised by one.
				if (response.equals("timeout")){
					new PhoneUserInfoTask().myexec(retryCount + 1);
				}
				else {
					try {
						PhoneUserModel PhoneUserModel = JSON.parseObject(response, PhoneUserModel.class);
						// Any parsed reply whose return code is not "000000" also retries with a
						// higher count.
						if (PhoneUserModel != null && "000000".equals(PhoneUserModel.getReturnCode())){
							Logger.log("FreeFlowUtil saved number = " +
									PhoneUserModel.getMobile());
							String currentIMSI = ((TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
							// The number is accepted when the server sends no IMSI or one equal to
							// the device's. The device's IMSI is what gets saved.
							if (TextUtils.isEmpty(PhoneUserModel.getImsi()) || (PhoneUserModel.getImsi() != null && PhoneUserModel.getImsi().equals(currentIMSI))){
								savePhoneNumber(PhoneUserModel.getMobile());
								saveIMSI(currentIMSI);
					            handleProxyServerInfo(PhoneUserModel.getMobile());
							}
							else
								stopHandleFreeFlow();
						} else {
							new PhoneUserInfoTask().myexec(retryCount + 1);
						}
					} catch (Exception e) {
						Logger.log("FreeFlowUtil GetPhoneUserInfoFromUnicomServer exception: " + e.getMessage());	                        
						stopHandleFreeFlow();
					}
				}
			} else {
				// Empty or null replies, including the one after the retry limit, are logged to
				// storage and end the flow.
				Date date = new Date();
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss aa");
				Logger.logToSd(format.format(date) + " 出现取号失败现象");
				stopHandleFreeFlow();
			}
		}
	}

	/**
	 * Holds one listener; setting a new one replaces the old.
	 */
	private FlowProxyListener listener = null;	
	public void setFlowProxyListener(FlowProxyListener l){
		listener = l;
	}
	
	public void removeFlowProxyListener(){
		listener = null;
	}
	
	/**
	 * Single exit signal for the flow; it is a no-op when no listener is registered.
	 */
	final void stopHandleFreeFlow(){
		Logger.log("FreeFlowUtil stopHandleFreeFlow");
		if (listener != null)
			listener.stopHandleFreeFlow();
	}

	public interface FlowProxyListener{
		public void stopHandleFreeFlow();
	}

	public interface InformFreeFlowListener{
		public void normalOperation();
	}

	 /**
	  * Calls normalOperation at once when there is no live activity, the switch is off,
	  * never-inform is set, the net type is not 0, the SIM is not accepted, or the proxy is
	  * already on. Otherwise it shows the promotion at most once per date string.
	  */
	 public void informFreeFlow(InformFreeFlowListener listener){
		 Activity activity = MyApplication.getCurrentActivity();
			if (activity == null || activity.isFinishing()){
				listener.normalOperation();
				return;
			}

		 if ( ! unicomFreeFlowSwitchOn()){
			 listener.normalOperation();
			 return;
		 }

		 SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mContext);
		 if ( ! sp.getBoolean(NEVER_INFORM) && NetworkUtils.getNetType(mContext) == 0 && isChinaUnicomUser() && ! isNeedFreeFlowProxy){
			Calendar calendar = Calendar.getInstance();
			String currentDate = "" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) + calendar.get(Calendar.DATE);
			String yearMonthDay = getSavedInformDate();
			if (currentDate.equals(yearMonthDay)){
				listener.normalOperation();
			}
			else {
				// The date is saved before the dialog shows, so dismissing it still suppresses the
				// prompt until the date changes. The dialog's button listeners receive the
				// caller's listener.
				saveInformDate(currentDate);
				new AlertDialog.Builder(activity)
				.setTitle("温馨提示")
				.setMessage("每月只需8元，流量全免")
				.setCancelable(false)
				.setPositiveButton("取消", new ConfirmInformListener(this, listener))
				.setNeutralButton("不再提醒", new NeverInformListener(this, sp, listener))
				.setNegativeButton("去看看", new GoToOrderPageListener(this))
				.show();
			}
		}
		else {
			listener.normalOperation();
		}
	}

	/**
	 * Builds the order URL. phonenum and IMSI are added only when non-empty, each followed by &.
	 * networkType is 1 when NetworkUtils.getNetType returns 0, else 0. extensions joins channel,
	 * version and device token with commas.
	 */
	public void gotoOrderPage(){
		Activity activity = MyApplication.getCurrentActivity();
		if (activity != null && !activity.isFinishing()) {
			String phoneNumber = getSavedPhoneNumber();
			String url = ORDER_PAGE_URL;
			if (!TextUtils.isEmpty(phoneNumber))
				url += "phonenum=" + phoneNumber + "&";
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = telephonyManager.getSubscriberId();
			if (!TextUtils.isEmpty(imsi))
				url += "IMSI=" + imsi + "&";
			url += "networkType=" + (NetworkUtils.getNetType(mContext) == 0 ? 1 : 0) + "&";
			url += "extensions=" + ToolUtil.getChannel(mContext) + "," + mMyApplication.getVersionName() + "," + mMyApplication.getDeviceToken();
			Logger.log("FreeFlowUtil orderpage url =" + url);
			Intent newIntent = new Intent(activity,WebActivityNew.class);
	        newIntent.putExtra("ExtraUrl", url);
	        activity.startActivityForResult(newIntent, FreeFlowUtil.ORDER_PAGE);

			// Clearing the stamp makes the next useFreeFlow query the order status again, after
			// the user may have ordered.
			removeUpdateOrderStatusDate();
		}
	}
}
