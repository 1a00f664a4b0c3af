package com.ximalaya.ting.android.net;

import android.net.Uri;
import android.text.TextUtils;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Base of the HTTP clients: the application and the cookies every request carries.
 */
public class HttpClientBase {

	protected MyApplication myApplication;

	/**
	 * 公共 cookie: 设备类型、版本和当前登录用户的 uid; updateAuthCookie 为 true (写请求) 时再加 token.
	 *
	 * @param url
	 *            请求地址 (String 或 Uri), cookie 只对其主机有效; null 时为 API 主机
	 */
	protected CookieStore getCommonCookie(Object url, boolean updateAuthCookie) {
		String host = Uri.parse(url == null ? ApiUtil.getApiHost() : url.toString()).getHost();
		BasicCookieStore cookieStore = new BasicCookieStore();
		if (TextUtils.isEmpty(host)) {
			return cookieStore;
		}
		MyApplication app = myApplication != null ? myApplication : (MyApplication) MyApplication.getAppContext();
		if (app != null) {
			cookieStore.addCookie(cookie(host, "device", app.getPlatform()));
			cookieStore.addCookie(cookie(host, "version", app.getVersionName()));
		}
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		if (user != null) {
			cookieStore.addCookie(cookie(host, "uid", String.valueOf(user.uid)));
			if (updateAuthCookie && !TextUtils.isEmpty(user.token)) {
				cookieStore.addCookie(cookie(host, "token", user.token));
			}
		}
		return cookieStore;
	}

	private static BasicClientCookie cookie(String host, String name, String value) {
		BasicClientCookie cookie = new BasicClientCookie(name, value == null ? "" : value);
		cookie.setDomain(host);
		cookie.setPath("/");
		return cookie;
	}
}
