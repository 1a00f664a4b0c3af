package com.ximalaya.ting.android.net;

import android.os.Looper;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.util.ApiUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.apache.http.message.BasicHeader;

/**
 * 异步网络请求 (loopj). 相对路径 ("mobile/...", "m/...", "s/...") 在请求时接在 ApiUtil.getApiHost()
 * 之后, 以 http:// 或 https:// 开头的地址照用. 请求带上 user-agent 和公共 cookie (uid、token 等),
 * 结果在主线程交给 ApiCallback (见其说明), callback 可为 null.
 */
public class RequestManager extends HttpClientBase {

	private static final String CHARSET = "UTF-8";

	private static RequestManager instance;

	private final AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	private final SyncHttpClient syncHttpClient = new SyncHttpClient();

	private RequestManager() {
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public AsyncHttpClient getAsyncHttpClient() {
		return asyncHttpClient;
	}

	public SyncHttpClient getSyncHttpClient() {
		return syncHttpClient;
	}

	/** 此后每个请求都带上此头 */
	public void addHeader(String name, String value) {
		asyncHttpClient.addHeader(name, value);
		syncHttpClient.addHeader(name, value);
	}

	/** 连接和读取的超时, 毫秒 */
	public void setTimeout(int timeout) {
		asyncHttpClient.setTimeout(timeout);
		syncHttpClient.setTimeout(timeout);
	}

	public void get(String url, RequestParams params, ApiCallback callback) {
		get(url, params, callback, true);
	}

	/**
	 * @param withCookie
	 *            是否带公共 cookie (uid、token 等); 发往广告等第三方地址时为 false
	 */
	public void get(String url, RequestParams params, ApiCallback callback, boolean withCookie) {
		sendRequest(url, params, callback, withCookie);
	}

	/** 同 get */
	public void request(String url, RequestParams params, ApiCallback callback) {
		request(url, params, callback, true);
	}

	/** 同 get */
	public void request(String url, RequestParams params, ApiCallback callback, boolean withCookie) {
		sendRequest(url, params, callback, withCookie);
	}

	/** GET 请求 */
	public void sendRequest(String url, RequestParams params, ApiCallback callback, boolean withCookie) {
		asyncHttpClient.get(null, getUrl(url), headers(url, withCookie, false), params, new ResponseHandler(callback));
	}

	public void post(String url, RequestParams params, ApiCallback callback) {
		post(url, params, callback, true);
	}

	public void post(String url, RequestParams params, ApiCallback callback, boolean withCookie) {
		asyncHttpClient.post(null, getUrl(url), headers(url, withCookie, true), params, null, new ResponseHandler(callback));
	}

	public void delete(String url, ApiCallback callback) {
		delete(url, null, callback);
	}

	public void delete(String url, RequestParams params, ApiCallback callback) {
		asyncHttpClient.delete(null, getUrl(url), headers(url, true, false), params, new ResponseHandler(callback));
	}

	private static String getUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return ApiUtil.getApiHost() + url;
	}

	/** 与 HttpUtil 相同的请求头 */
	private Header[] headers(String url, boolean withCookie, boolean isPost) {
		List<Header> headers = new ArrayList<Header>();
		MyApplication app = (MyApplication) MyApplication.getAppContext();
		if (app != null) {
			headers.add(new BasicHeader("user-agent", app.getUserAgent()));
		}
		headers.add(new BasicHeader("Accept", "*/*"));
		if (isPost) {
			headers.add(new BasicHeader("Cache-Control", "max-age=0"));
		}
		if (withCookie) {
			StringBuilder sb = new StringBuilder();
			for (Cookie cookie : getCommonCookie(getUrl(url), true).getCookies()) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				sb.append(cookie.getName()).append('=').append(cookie.getValue());
			}
			if (sb.length() > 0) {
				headers.add(new BasicHeader("Cookie", sb.toString()));
			}
		}
		return headers.toArray(new Header[headers.size()]);
	}

	/** 把 loopj 的结果在主线程转给 ApiCallback */
	private static class ResponseHandler extends AsyncHttpResponseHandler {
		private final ApiCallback callback;

		ResponseHandler(ApiCallback callback) {
			super(Looper.getMainLooper());
			this.callback = callback;
		}

		@Override
		public void onStart() {
			if (callback != null) {
				callback.onStart();
			}
		}

		@Override
		public void onFinish() {
			if (callback != null) {
				callback.onFinish();
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			if (callback != null) {
				String content = TextHttpResponseHandler.getResponseString(body, CHARSET);
				callback.onSuccess(content == null ? "" : content);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			if (callback != null) {
				String message = TextHttpResponseHandler.getResponseString(body, CHARSET);
				if (TextUtils.isEmpty(message) && error != null) {
					message = error.getMessage();
				}
				callback.onError(statusCode, message);
			}
		}
	}
}
