/*
 * Hosts one ContainerWebView filling a RelativeLayout and turns special redirect URLs reported by
 * that web view into actions on it. loadUrl drops any earlier child, builds a fresh web view with
 * a URL filter and a redirect listener, then loads the URL. The listener parses each redirect
 * string into a Message code plus the shared extraParam field, and a Handler made in loadUrl
 * dispatches that code back to the web view or reloads the container with a new URL.
 * getAppUtilsString separately builds a key=value string of device and app details, using the
 * context captured by loadUrl.
 */
package com.taobao.newxp.view.container;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.taobao.munion.base.AppUtils;
import com.taobao.munion.base.Log;
import com.taobao.munion.base.volley.s;
import com.taobao.newxp.common.AlimmContext;
import com.taobao.newxp.net.RedirectListener;
import com.taobao.newxp.view.ExchangeViewManager;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MunionContainerView extends RelativeLayout {
	public MunionContainerView(Context context) {
		super(context);
	}

	public MunionContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MunionContainerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaced on every loadUrl; handler cases call whichever instance is current when they run.
	 */
	ContainerWebView webView;
	/**
	 * Set only in loadUrl, so getAppUtilsString needs loadUrl to have run first.
	 */
	Context context;

	/**
	 * Written by the listener for plain redirects and cleared by case 1 before reloading, so each
	 * stored URL is loaded once.
	 */
	protected String redirectUrl;

	/**
	 * Converts density-independent pixels using the display metrics; with density 2.0, 10 dip
	 * gives 20.0 px.
	 */
	static public float dipToPixels(Context context, float dipValue) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}

	/**
	 * Shared by every loadUrl call; its 0 by 0 size is overwritten to fill the parent before each
	 * addView.
	 */
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(0, 0);

	public void loadUrl(final String url) {
		// Repeated loads rebuild the web view instead of stacking new ones beside the old.
		removeAllViews();
		context = getContext();
		webView = new ContainerWebView(context);

		webView.setFilter(new UrlFilter());

		// Dispatches the commands parsed from redirect responses on the UI thread
		final Handler handler = new Handler() {
			public void handleMessage(Message mess) {
				// A Handler built without a Looper binds to the calling thread's looper, so
				// loadUrl must run on a thread that has one. Messages left at what 0, when no
				// redirect rule matched, fall through every case.
				switch (mess.what) {
				case 1:
					// Copying and clearing redirectUrl first means the nested loadUrl, which
					// installs a new listener, starts with no pending URL.
					String localUrl = redirectUrl;
					redirectUrl = null;
					if (localUrl != null && !localUrl.equals("")) {
						loadUrl(localUrl);
					}
					break;
				case 2:
					webView.sendCallJsonBackMessage(extraParam);
					break;
				case 3:
					webView.callUrlAndinfo(url, extraParam);
					break;
				case 4:
					String packgename = (String) mess.obj;
					if (packgename == null)
						break;
					webView.checkAppInstalled(extraParam, packgename);
					break;
				case 9:
					if (extraParam == null || extraParam.length() <= 0)
						break;
					webView.onReceivedError(extraParam);
					break;
				}
			}
		};
		webView.setContainerRedirctListener(new RedirectListener(){
			@Override
			public void onErrorResponse(s error) {
			}
			@Override
			public void onRedirectResponse(String url) {
				Log.i("onRedirctResponse ："+url);
				Message message = new Message();
				// Each prefix rule needs an exact part count: "h5embedf&data" splits into two
				// parts and sets extraParam to "data", while "h5embedf&a&b" gives three, leaves
				// what at 0 and is ignored.
				if (url.startsWith("h5embedf")) {
					String[] params = url.split("&");
					if (params != null && params.length == 2) {
						extraParam = params[1];
						message.what = 2;
					}
				} else if (url.startsWith("webviewinfo")) {
					String[] params = url.split("&");
					if (params != null && params.length == 2) {
						extraParam = params[1];
						message.what = 3;
					}
				} else if (url.startsWith("checkAppInstalled")) {
					// "checkAppInstalled&&abc&&com.example" splits on the double separator into
					// three parts, giving extraParam "abc" and package name "com.example" in
					// message.obj.
					String[] params = url.split("&&");
					if (params != null && params.length == 3) {
						extraParam = params[1];
						message.obj = params[2];
						message.what = 4;
					}
				} else if (url.startsWith("error")) {
					String[] params = url.split("&");
					if (params != null && params.length == 2) {
						extraParam = params[1];
						message.what = 9;
					}
				} else if (url != ""){
					// Any other redirect is taken as a new page for the container, reloaded
					// through case 1.
					redirectUrl = url;
					message.what = 1;
				}
				// The message is posted even when no rule matched; because extraParam is one
				// field, a later redirect can overwrite it before the handler reads it.
				handler.sendMessage(message);
			}

			@Override
			public void onJsonResponse(JSONObject jsonObject) {
			}
		});
		webView.setReferer(url);
		layoutParams.width = ViewGroup.LayoutParams.FILL_PARENT; // 默认的宽度
		layoutParams.height = ViewGroup.LayoutParams.FILL_PARENT; // 默认的高度
		this.addView(webView, layoutParams);
		webView.loadUrl(url);
	}

	public static final String SDK_TYPE = "Android";

	public String getAppUtilsString(){
		AppUtils appUtils = AlimmContext.getAliContext().getAppUtils();
		String utdid = appUtils.getUtdid();
		String deviceid = appUtils.getDeviceId();
		// imei and deviceid both come from getDeviceId, so they carry the same value.
		String imei = appUtils.getDeviceId();
		String imsi = appUtils.getImsi();
		// idfa has no source here and is always sent empty.
		String idfa = "";

		DisplayMetrics dMetrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dMetrics);

		int dpi = dMetrics.densityDpi;
		int brightness = appUtils.getBrightness();
		int total_mem = appUtils.getTotalMemory();
		int avail_mem = appUtils.getAvailableMemory();
		int battery = appUtils.getBatteryLevel();

		String packageName = appUtils.getPackageName();
		String appName = appUtils.getAppName();
		int appWidth = appUtils.getAppWidth();
		int appHeight = appUtils.getAppHeight();
		
        final String encoding = "utf-8";

        // Nulls become empty strings so neither URLEncoder.encode nor the output receives null.
        packageName = packageName == null ? "" : packageName;
        utdid = utdid == null ? "" : utdid;
        imei = imei == null ? "" : imei;
        deviceid = deviceid == null ? "" : deviceid;
        appName = appName == null ? "" : appName;
        imsi = imsi == null ? "" : imsi;
        String result = "";
        try {
            // Only utdid, deviceid, packageName and appName are URL-encoded; numbers and imei,
            // imsi and idfa go in as they are. The result looks like
            // "sdk_type=Android&utdid=...&app_height=1920", with no trailing separator.
            result = 
                KEY_SDK_TYPE + PROTOCOL_PARAM_EQUAL + SDK_TYPE + PROTOCOL_PARAM_AND
                    + KEY_UTDID + PROTOCOL_PARAM_EQUAL + URLEncoder.encode(utdid, encoding) + PROTOCOL_PARAM_AND
                    + KEY_DEVICE_ID + PROTOCOL_PARAM_EQUAL + URLEncoder.encode(deviceid, encoding) + PROTOCOL_PARAM_AND
                    + KEY_IMEI + PROTOCOL_PARAM_EQUAL + imei + PROTOCOL_PARAM_AND
                    + KEY_IMSI + PROTOCOL_PARAM_EQUAL + imsi + PROTOCOL_PARAM_AND
                    + KEY_IDFA + PROTOCOL_PARAM_EQUAL + idfa + PROTOCOL_PARAM_AND
                    + KEY_DPI + PROTOCOL_PARAM_EQUAL + dpi + PROTOCOL_PARAM_AND
                    + KEY_BRIGHTNESS + PROTOCOL_PARAM_EQUAL + brightness + PROTOCOL_PARAM_AND
                    + KEY_TOTAL_MEM + PROTOCOL_PARAM_EQUAL + total_mem + PROTOCOL_PARAM_AND
                    + KEY_AVAIL_MEM + PROTOCOL_PARAM_EQUAL + avail_mem + PROTOCOL_PARAM_AND
                    + KEY_BATTERY + PROTOCOL_PARAM_EQUAL + battery + PROTOCOL_PARAM_AND
                    + KEY_PACKAGE_NAME + PROTOCOL_PARAM_EQUAL + URLEncoder.encode(packageName, encoding) + PROTOCOL_PARAM_AND
                    + KEY_APP_NAME + PROTOCOL_PARAM_EQUAL + URLEncoder.encode(appName, encoding) + PROTOCOL_PARAM_AND
                    + KEY_APP_WIDTH + PROTOCOL_PARAM_EQUAL + appWidth + PROTOCOL_PARAM_AND
                    + KEY_APP_HEIGHT + PROTOCOL_PARAM_EQUAL + appHeight;
        } catch (UnsupportedEncodingException e) {
            // On failure the stack trace is printed and the empty result is returned.
            e.printStackTrace();
        }
        return result;
    }




	/**
	 * Join each key to its value and each pair to the next in getAppUtilsString.
	 */
	public static final String PROTOCOL_PARAM_EQUAL = "=";    //协议中使用到的标准符号
	public static final String PROTOCOL_PARAM_AND = "&";
	// appDetailParams
	public static final String KEY_SDK_TYPE = "sdk_type";
	public static final String KEY_UTDID = "utdid";
	public static final String KEY_DEVICE_ID = "device_id";
	public static final String KEY_IMEI = "imei";
	public static final String KEY_IMSI = "imsi";
	public static final String KEY_IDFA = "idfa";

	public static final String KEY_DPI = "dpi";
	public static final String KEY_BRIGHTNESS = "brightness";
	public static final String KEY_TOTAL_MEM = "total_mem";
	public static final String KEY_AVAIL_MEM = "avail_mem";
	public static final String KEY_BATTERY = "battery";

	public static final String KEY_PACKAGE_NAME = "package_name";
	public static final String KEY_APP_NAME = "app_name";
	public static final String KEY_APP_WIDTH = "app_width";
	public static final String KEY_APP_HEIGHT = "app_height";

	/**
	 * getAppUtilsString uses its own local of the same value instead of this constant.
	 */
	public final static String encoding = "utf-8";


	public static void reportEntranceImpression(String plkey){
		ExchangeViewManager.reportEntranceImpression(plkey);
	}

	/**
	 * Written by the redirect listener with the parsed parameter and read by the handler when it
	 * calls the web view.
	 */
	protected String extraParam;
}
