/*
 * Sends GET, POST and HEAD requests through the application's shared HttpClient and returns
 * response bodies as strings, or null on any failure. Every GET and POST goes through
 * putGetHeadParams or putPostHeadParams, which first put a fresh cookie store from getCommonCookie
 * on that shared client and then add the user-agent and Accept headers. Caller parameter maps are
 * edited in place: a device value is added and empty values are dropped before they become a query
 * string, a URL-encoded form or multipart string parts. After execution, status 200 returns the
 * body and checks it with retHandle, 503 shows a maintenance toast, and 401 forces a re-login;
 * other statuses and exceptions give null. The finally block aborts each GET and POST so its
 * connection goes back to the shared client.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.upload.ExFileBody;
import com.ximalaya.ting.android.model.upload.UploadPercentListener;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.HttpClientBase;
import com.ximalaya.ting.android.net.ProgressEntityWrapper;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问的工具类.注意get和post方法的使用
 * 
 */
@Deprecated
public class HttpUtil extends HttpClientBase {

	private static final String TAG = "HttpUtil";

	/**
	 * The myApplication field comes from HttpClientBase; a null context falls back to the global
	 * application context, so callers off any Activity can still build an instance.
	 */
	public HttpUtil(Context context) {
		if (context != null) {
			myApplication = (MyApplication) context.getApplicationContext();
		} else {
			myApplication = (MyApplication) MyApplication.getAppContext();
		}
	}


	public String executeGet(String url) {
		// An empty map skips the query-building step in executeGet, so the URL is sent exactly as
		// given, without even the device parameter.
		return executeGet (url, new HashMap<String, String>());
	}

	/**
	 * GET 请求 (同 executeGet), context 为 null 时用应用的 context
	 */
	public static String getStringByGet(String url, Map<String, String> paramMap, Context context) {
		// Builds a new instance for each call, so there is no per-caller state beyond the shared
		// client held by the application.
		return new HttpUtil(context).executeGet(url, paramMap);
	}
	
	/**
	 * 执行http get请求
	 * 
	 * @param url
	 * @param paramMap
	 *            传入的参数
	 * @return
	 */
	public String executeGet(String url,
			Map<String, String> paramMap) {
		HttpGet get = null;
		String ret = null;
		try {
			HttpClient client = myApplication.getHttpClient();
			// A null shared client ends the request before any cookie or header work and gives
			// null.
			if (null == client) {
				Logger.log("获取 client为null");
				return ret;
			}

			if (paramMap != null && paramMap.size() != 0) {

				/** 对请求参数进行加密 **/
				String params = encryptGetParams(paramMap);
				// The built string starts with "?", so url must not already carry a query string
				// of its own.
				url += params;
			}
			
			get = putGetHeadParams (url);
			Logger.logToSd("url:" + url);
			HttpResponse response = client.execute(get);
			
			Logger.logToSd("response.getStatusLine():" + response.getStatusLine());
			Logger.logToSd("response.getAllHeaders():" + Arrays.toString(response.getAllHeaders()));
			
			// Only 200 yields a body. 503 and 401 run their handlers, and any other status only
			// logs the error body, so all of these return null.
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity());
				retHandle (ret);
			} else if (response.getStatusLine().getStatusCode() == 503) {
				retToast ();
			} else if(response.getStatusLine().getStatusCode() == 401) {
				handleNoAuthorized ();
			} else {
				Logger.logToSd("response.getEntity():" + EntityUtils.toString(response.getEntity()));
			}
		} catch (Exception e) {
			// Every exception, including timeouts and parse errors, is swallowed here and the
			// caller sees null.
			Logger.logToSd("response.Exception():" + e.getMessage());
		} finally {
			if (get != null) {
				// Aborting in finally releases the connection even after the body has been read,
				// so the shared client is not left with a busy connection.
				get.abort();
			}
		}
		return ret;
	}

	/**
	 * 执行连接
	 * 
	 * @param url
	 *            请求地址
	 * @param phoneNumber
	 *            手机号, 为空时不拼接
	 * @return 超时时返回"timeout"
	 */
	public String executeGetFromChinaNetServer(String url,
			String phoneNumber) {
		HttpGet get = null;
		String ret = null;
		try {

			// Unlike executeGet, there is no null check on the client; a null client throws inside
			// the try and ends up as a logged exception with a null result.
			HttpClient client = myApplication.getHttpClient();

			if (!TextUtils.isEmpty(phoneNumber)) {
				url += "phonenum=" + phoneNumber;
			}

			Logger.log(url);
			get = putGetHeadParams(url);
			HttpResponse response = client.execute(get);
			Logger.log("response.getStatusLine().getStatusCode()"
					+ response.getStatusLine().getStatusCode());
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity());
			}

		} catch (ConnectTimeoutException e) {
			// Both connect and socket timeouts return the literal "timeout", so callers can tell a
			// timeout apart from other failures, which return null.
			ret = "timeout";
		} catch (SocketTimeoutException e) {
			ret = "timeout";
		} catch (Exception e) {
			Logger.log(e);
		} finally {
			if (get != null) {
				get.abort();
			}
		}
		return ret;
	}

	/**
	 * 设置get方法的请求头
	 * 
	 * @param url
	 * @return
	 */
	private HttpGet putGetHeadParams(String url) {
		// 为 client设置公共cookie
		putCommonCookie (false);

		HttpGet httpGet = new HttpGet(url);
		httpGet.addHeader("user-agent", myApplication.getUserAgent());
		httpGet.addHeader("Accept", "*/*");

		return httpGet;
	}
	
	/**
	 * 设置post方法的请求头
	 * @param url
	 * @return
	 */
	private HttpPost putPostHeadParams(String url) {
		// 为 client设置公共cookie
		putCommonCookie (true);
		
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("user-agent", myApplication.getUserAgent());
		httpPost.addHeader("Accept", "*/*");
        // POST requests also send "Cache-Control: max-age=0"; GET requests do not.
        httpPost.addHeader("Cache-Control", "max-age=0");
		return httpPost;
	}

	/**
	 * 设置cookie
	 * 
	 * @param updateAuthCookie
	 */
	private void putCommonCookie(boolean updateAuthCookie) {
		// The cast requires the application's client to be a DefaultHttpClient; the cookie store
		// is replaced on the shared client, so it affects every request made through it
		// afterwards.
		DefaultHttpClient httpClient = (DefaultHttpClient) myApplication
				.getHttpClient();
		CookieStore cookieStore = getCommonCookie (null, updateAuthCookie);
		httpClient.setCookieStore(cookieStore);
	}

	/**
	 * 拼接get请求的URL参数
	 * 
	 * @param paramMap
	 * @return 以"?"开头的参数串, 如 ?cmd=feedback&device=xxx
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	private String encryptGetParams(
			Map<String, String> paramMap)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		String paramStr = "?";
		ArrayList<String> valueList = new ArrayList<String>();
		// uid and token from the caller are dropped and never reach the query string; the map
		// passed in is changed.
		if(paramMap.containsKey("uid")){
			paramMap.remove("uid");
		}
		if(paramMap.containsKey("token")){
			paramMap.remove("token");
		}
		// device is always set here, overwriting any value the caller gave.
		paramMap.put("device", myApplication.getPlatform());
		
		
		if (paramMap != null) {
			Set<String> key = paramMap.keySet();
			for (Iterator<String> it = key.iterator(); it.hasNext();) {
				String s = (String) it.next();
				String p = paramMap.get(s);

				// Null or blank values are removed through the iterator before the map removal, so
				// the key set can be changed during the loop without a
				// ConcurrentModificationException.
				if (p == null || p.trim().equals("")) {
					it.remove();
					paramMap.remove(s);
					continue;
				}

				// Values are URL-encoded as UTF-8, but keys are used raw; the order follows the
				// map's iteration order.
				paramStr += s + "=" + URLEncoder.encode(p, "utf-8") + "&";
				valueList.add(p);
			}
		}
		
		// Cuts the trailing "&". Example: {uid=1, cmd=feedback, note=" "} becomes
		// "?cmd=feedback&device=..." in iteration order. If nothing survives, the string stays
		// "?", whose length of 1 fails the length check.
		if ((paramStr.length() > 2)
				&& (paramStr.charAt(paramStr.length() - 1) == '&')) {
			paramStr = paramStr.substring(0, paramStr.length() - 1);
		}

		return paramStr;
	}

	/**
	 * Builds the URL-encoded form body for the plain map POST. It drops uid, token and blank
	 * values and adds device, the same as the GET path; the third argument is not read.
	 */
	private void encryptPostParams(HttpPost post,
			Map<String, String> params, String utk)
			throws UnsupportedEncodingException {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		if(params.containsKey("uid")){
			params.remove("uid");
		}
		if(params.containsKey("token")){
			params.remove("token");
		}
		
		// device is only added when the application is known; the other paths call myApplication
		// without this check.
		if(myApplication!=null){
			params.put("device", myApplication.getPlatform());
		}
		
		Set<String> key = params.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String s = (String) it.next();
			String p = params.get(s);
			
			if (p == null || p.trim().equals("")) {
				it.remove();
				params.remove(s);
				continue;
			}
			
			// Pairs keep the raw values; UrlEncodedFormEntity performs the UTF-8 form encoding
			// below.
			nameValuePairs.add(new BasicNameValuePair(s, p));
		}
		post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
	}
	
	public String executePost(String url) {
		return executePost (url, new HashMap<String, String>());
	}

	@Deprecated
	public String executePost(String url,
			List<? extends NameValuePair> params) {
		// Turns the pair list into a map, so with duplicate names the later value wins, and null
		// pairs are skipped.
		HashMap<String, String> hashMap = new HashMap<String, String>();
		if (params != null) {
			for (NameValuePair param : params) {
				if (param!=null) {
					hashMap.put(param.getName(), param.getValue());
				}
				
			}
		}
		return executePost(url, hashMap);
	}
	
	/**
	 * 执行http post请求
	 * 
	 * @param rootUrl
	 * @param paramMap
	 *            传入的参数
	 * @return
	 */
	public String executePost(String rootUrl,
			Map<String, String> paramMap) {
		String ret = null;
		// The request is built before the try, so the cookie step runs even if parameter handling
		// fails, and the finally block can always abort it.
		HttpPost post = putPostHeadParams(rootUrl);
		HttpContext httpContext = new BasicHttpContext();
		try {
			/** 对post中的参数加密 **/
			encryptPostParams(post, paramMap, rootUrl);

			HttpResponse response = myApplication.getHttpClient().execute(
					post, httpContext);		
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity());
				// A 200 body can still trigger re-login when its JSON "ret" field is 50; the body
				// is returned either way.
				retHandle (ret);
			} else if (response.getStatusLine().getStatusCode() == 503) {
				retToast ();
				ret = null;
			} else if (response.getStatusLine().getStatusCode() == 401) {
				handleNoAuthorized ();
				ret = null;
			} else {
				
			}
			// Logged after the status handling, so these lines are written for every status that
			// reaches here, but not when execute throws.
			Logger.logToSd("url:" + rootUrl);
			Logger.logToSd("heads[]:" + Arrays.toString(response.getAllHeaders()));
			Logger.logToSd("getStatusLine:" + response.getStatusLine());
		} catch (Exception e) {
			Logger.log("Exception:" + e);
		} finally {
			if (post != null) {
				post.abort();
			}
		}
		return ret;
	}
	

	/**
	 * @param rootUrl
	 * @param paramMap
	 *            传入的参数
	 * @param partArrayName
	 *            文件对应的表单字段名
	 * @param files
	 *            以image/jpeg上传的文件
	 */
	public String executePost(String rootUrl,
			Map<String, String> paramMap, String partArrayName,
			File... files) {
		String ret = null;
		HttpPost post = putPostHeadParams(rootUrl);
		HttpContext httpContext = new BasicHttpContext();
		try {
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			
			/** 对post中的参数加密 **/
			encryptPostParams(entity, paramMap);
			if (files != null) {
				for (File file : files) {
					if (file != null) {
						FileBody fBody = new FileBody(file, "image/jpeg");
						// Each file becomes a separate part under the same field name and is
						// always declared image/jpeg, whatever its real type.
						entity.addPart(partArrayName, fBody);
					}
				}
			}
			post.setEntity(entity);


			HttpResponse response = myApplication.getHttpClient().execute(
					post, httpContext);
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity());
				retHandle (ret);
			} else if (response.getStatusLine().getStatusCode() == 503) {
				retToast ();
				ret = null;
			} else if (response.getStatusLine().getStatusCode() == 401) {
				handleNoAuthorized ();
				ret = null;
			} else {
				
			}
		} catch (Exception e) {
			Logger.log("Exception:" + e);
		} finally {
			if (post != null) {
				post.abort();
			}
		}
		return ret;
	}
	
	private void retToast (){
		// Nothing is shown when no main tab activity instance is held, for example before it is
		// created.
		if (MainTabActivity2.mainTabActivity != null) {
			Toast.makeText(MainTabActivity2.mainTabActivity, "服务器在维护中，请稍后重试!", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Checks a 200 body for an app-level auth failure. Non-JSON text, a missing "ret" or a
	 * non-numeric value throws inside the try and leaves code at 0, so nothing happens. For
	 * example {"ret":50} or {"ret":"50"} leads to handleNoAuthorized, and {"ret":0} does not.
	 */
	private void retHandle (String ret){
		if(ret != null){
			int code = 0;
			try {
				code = Integer.parseInt(JSON.parseObject(ret).getString("ret"));
			} catch (Exception e) {
				
			}
			if (code == 50) {
				handleNoAuthorized ();
			}
		}
	}
	
	private void handleNoAuthorized (){
		// Does nothing at all without the main tab activity, so the stored login is only cleared
		// when that activity exists.
		if (MainTabActivity2.mainTabActivity != null) {
			SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(MyApplication.getAppContext());
			// Clears the saved login result and the in-memory user before relaunching, so the new
			// activity sees a logged-out state and the shouldRelogin flag.
			sharedPreferencesUtil.saveString("loginforesult", null);
			UserInfoMannage.getInstance().setUser(null);
			Intent intent = new Intent(MainTabActivity2.mainTabActivity, MainTabActivity2.class);
			intent.putExtra("shouldRelogin", true);
			MainTabActivity2.mainTabActivity.startActivity(intent);
		}
	}

	/**
	 * @param files
	 *            以"myfile"字段上传的文件
	 * @return
	 */
	public String executePost(String url,
			Map<String, String> paramMap, File... files) {
		String ret = null;

		HttpPost post = putPostHeadParams(url);

		HttpContext httpContext = new BasicHttpContext();
		try {
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			/** 对post中的参数加密 **/
			encryptPostParams(entity, paramMap);
			
			
			if (files != null) {
				for (File file : files) {
					if (file != null) {
						FileBody fBody = new FileBody(file, "image/jpeg");
						// Same flow as the field-name variant, but every file is sent under the
						// fixed field "myfile" as image/jpeg.
						entity.addPart("myfile", fBody);
					}
				}
			}
			post.setEntity(entity);


			HttpResponse response = myApplication.getHttpClient().execute(
					post, httpContext);
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity());
				retHandle (ret);
			} else if (response.getStatusLine().getStatusCode() == 503) {
				retToast ();
				ret = null;
			} else if (response.getStatusLine().getStatusCode() == 401) {
				handleNoAuthorized ();
				ret = null;
			} else {
				
			}
		} catch (Exception e) {
			Logger.log("Exception:" + e);
		} finally {
			if (post != null) {
				post.abort();
			}
		}

		return ret;
	}

	/**
	 * @param bitmaps
	 *            以"image"字段上传的图片
	 * @return
	 */
	public String executePost(String url,
			HashMap<String, String> paramMap, Bitmap... bitmaps) {
		String ret = null;

		HttpPost post = putPostHeadParams(url);

		HttpContext httpContext = new BasicHttpContext();
		try {
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			/** 对post中的参数加密 **/
			encryptPostParams(entity, paramMap);
			if (bitmaps != null) {
				for (Bitmap bm : bitmaps) {
					if (bm != null) {
						// Each bitmap is turned into bytes by BitmapUtils and sent as an "image"
						// part with the file name "Multi-data".
						ByteArrayBody bodyFile = new ByteArrayBody(
								BitmapUtils.getBitmapByte(bm), "Multi-data");
						entity.addPart("image", bodyFile);
					}
				}
			}
			post.setEntity(entity);
			HttpResponse response = myApplication.getHttpClient().execute(
					post, httpContext);
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity());
				retHandle (ret);
			} else if (response.getStatusLine().getStatusCode() == 503) {
				retToast ();
				ret = null;
			} else if (response.getStatusLine().getStatusCode() == 401) {
				handleNoAuthorized ();
				ret = null;
			} else {
				
			}
		} catch (Exception e) {
			Logger.log("Exception:" + e);
		} finally {
			if (post != null) {
				post.abort();
			}
		}

		return ret;
	}

	/**
	 * @param content
	 *            作为请求体发送的字符串
	 * @return
	 */
	public String executePost(String url, String content) {
		String ret = null;

		HttpPost post = putPostHeadParams (url);

		HttpContext httpContext = new BasicHttpContext();
		try {

			// The body is encoded as UTF-8, so non-Latin-1 text reaches the server as typed.
			StringEntity s = new StringEntity(content, HTTP.UTF_8);
			post.setEntity(s);

			HttpResponse response = myApplication.getHttpClient().execute(
					post, httpContext);

			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity());
				retHandle (ret);
			} else if (response.getStatusLine().getStatusCode() == 503) {
				retToast ();
				ret = null;
			} else if (response.getStatusLine().getStatusCode() == 401) {
				handleNoAuthorized ();
				ret = null;
			} else {
				
			}
		} catch (Exception e) {
			Logger.log("Exception:" + e);
		} finally {
			if (post != null) {
				post.abort();
			}
		}

		return ret;
	}

	/**
	 * @param bitmaps
	 *            以"data"字段上传的字节数据
	 * @return
	 */
	public String executePost(String url, byte[] bitmaps) {
		String ret = null;

		HttpPost post = putPostHeadParams (url);

		HttpContext httpContext = new BasicHttpContext();

		try {
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// Sends only the single "data" part; no device, version or deviceId fields are added,
			// because the parameter step is skipped.
			entity.addPart("data", new ByteArrayBody(bitmaps, "Multi-data"));
			post.setEntity(entity);
			HttpResponse response = myApplication.getHttpClient().execute(
					post, httpContext);
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity());
				retHandle (ret);
			} else if (response.getStatusLine().getStatusCode() == 503) {
				retToast ();
				ret = null;
			} else if (response.getStatusLine().getStatusCode() == 401) {
				handleNoAuthorized ();
				ret = null;
			} else {
				
			}
		} catch (Exception e) {
			Logger.log("Exception:" + e);
		} finally {
			if (post != null) {
				post.abort();
			}
		}

		return ret;
	}
	
	public String executePost(String url,
			HashMap<String, String> paramMap, File file, UploadPercentListener uploadPercentListener, RecordingModel recordingModel) {
		String ret = null;
		
		HttpPost post = putPostHeadParams(url);
		try {
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			
			/** 对post中的参数加密 **/
			encryptPostParams(entity, paramMap);
			
			if (file != null) {
					// No MIME type is given, so FileBody uses its default; the part name is
					// "File".
					FileBody fBody = new FileBody(file);
					entity.addPart("File", fBody);
			}
			// The length is taken before wrapping, so the progress callback has the full multipart
			// size as the total for its percentage.
			long totolLength = entity.getContentLength();
			// ProgressEntityWrapper reports bytes as the entity is written, and
			// UploadProgressCallback turns them into updates for the listener and recording.
			post.setEntity(new ProgressEntityWrapper(entity, new UploadProgressCallback(this, totolLength, uploadPercentListener, recordingModel)));
			
			HttpResponse response = myApplication.getHttpClient().execute(
					post);
			
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity());
				retHandle (ret);
			} else if (response.getStatusLine().getStatusCode() == 503) {
				retToast ();
				ret = null;
			} else if (response.getStatusLine().getStatusCode() == 401) {
				handleNoAuthorized ();
				ret = null;
			} else {
				
			}
		} catch (Exception e) {
			Logger.log("excutePost = " +e.getMessage());
			// On failure the listener is told the upload finished with null, so
			// uploadPercentListener must not be null on this path; a non-200 response does not
			// call it here.
			uploadPercentListener.uploadFinished(null);
		} finally {
			if (post != null) {
				post.abort();
			}
		}
		return ret;
	}
	

	public String executePost(String rootUrl,
			HashMap<String, String> paramMap, ExFileBody... files) {
		String ret = null;
		HttpPost post = putPostHeadParams(rootUrl);
		HttpContext httpContext = new BasicHttpContext();
		try {
			MultipartEntity entity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			/** 对post中的参数加密 **/
			encryptPostParams(entity, paramMap);
			if (files != null) {
				for (ExFileBody file : files) {
					if (file != null) {
						// Every ExFileBody is added as-is under the same "File" field.
						entity.addPart("File", file);
					}
				}
			}
			post.setEntity(entity);
			
			HttpResponse response = myApplication.getHttpClient().execute(
					post, httpContext);
			if (response.getStatusLine().getStatusCode() == 200) {
				ret = EntityUtils.toString(response.getEntity());
				retHandle (ret);
			} else if (response.getStatusLine().getStatusCode() == 503) {
				retToast ();
				ret = null;
			} else if (response.getStatusLine().getStatusCode() == 401) {
				handleNoAuthorized ();
				ret = null;
			} else {
				
			}
		} catch (Exception e) {
			Logger.log("Exception:" + e);
		} finally {
			if (post != null) {
				post.abort();
			}
		}
		return ret;
	}


	/**
	 * 对post的参数进行加密
	 * 
	 * @param entity
	 *            要进行post的对象
	 * @param paramMap
	 *            待post的值
	 * @throws NoSuchAlgorithmException
	 * @throws UnsupportedEncodingException
	 */
	private void encryptPostParams(MultipartEntity entity,
			Map<String, String> paramMap)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		// Unlike the form variant, this keeps uid and token, and also adds version and deviceId;
		// all three added values overwrite what the caller gave.
		ArrayList<String> valueList = new ArrayList<String>();
		paramMap.put("device", myApplication.getPlatform());
		paramMap.put("version", myApplication.getVersionName());
		paramMap.put("deviceId", myApplication.getDeviceToken());

		Set<String> key = paramMap.keySet();
		for (Iterator<String> it = key.iterator(); it.hasNext();) {
			String s = (String) it.next();
			String p = paramMap.get(s);

			// Blank values are dropped, so an empty platform, version or device token is left out
			// of the body.
			if (p == null || p.trim().equals("")) {
				it.remove();
				paramMap.remove(s);
				continue;
			}

			valueList.add(p);
			// Each value is sent as a UTF-8 text part named after its key.
			StringBody binaryBody = new StringBody(p, Charset
					.forName(HTTP.UTF_8));
			entity.addPart(s, binaryBody);
		}
	}

	/**
	 * Sends a bare HEAD with no common cookie or header step, returning all response headers
	 * whatever the status, or null for a null url or an I/O failure.
	 */
	public Header[] executeHead(String url) {
		Header[] headers = null;
		if (null != url) {
			HttpClient client = myApplication.getHttpClient();
			HttpHead head = new HttpHead(url);

			try {
				HttpResponse response = client.execute(head);
				headers = response.getAllHeaders();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return headers;
	}
}
