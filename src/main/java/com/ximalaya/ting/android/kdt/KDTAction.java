package com.ximalaya.ting.android.kdt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;

/**
 * 网页商城与应用之间的桥: 把应用的登录用户交给商城页面, 商城页面可要求登录和支付.
 * 页面通过 "JSInterface" (KDTJsInterface) 与 "android" (KDTPayJSInterface) 调用应用.
 */
public class KDTAction {

	/** 是否显示 "我的订单" 入口 (在线参数 myorders_show) */
	public static boolean isMyOrdersShow = false;

	/** 登录页的请求码, 登录结果回到网页页面的 onActivityResult */
	public static final int REQ_LOGIN = 3;

	/** 商城页面所在的域 ("我的订单" 入口打开的页面) */
	public static final String SHOP_DOMAIN = "koudaitong.com";

	/** 页面接收用户信息的 JS 函数 */
	public static final String JS_USER_INFO_CALLBACK = "onAppUserInfo";

	private final WebView mWebView;
	private final Activity mActivity;
	private String mCurrentUrl;

	public KDTAction(WebView webView, Activity activity) {
		mWebView = webView;
		mActivity = activity;
	}

	/** 当前打开的页面, 支付完成后回到这里 */
	public void setCurrentUrl(String url) {
		mCurrentUrl = url;
	}

	/** 当前页面在应用的服务器或商城上时才可交给它用户信息 */
	public boolean isTrustedPage() {
		String host = mCurrentUrl == null ? null : Uri.parse(mCurrentUrl).getHost();
		return host != null && (host.equals(Uri.parse(ApiUtil.getApiHost()).getHost())
				|| host.equals(SHOP_DOMAIN) || host.endsWith("." + SHOP_DOMAIN));
	}

	/**
	 * 把用户 (uid、昵称、头像、token) 交给页面的 onAppUserInfo(info), 只交给可信的页面.
	 */
	public void outputAppUserInfo(LoginInfoModel user) {
		if (user == null || mWebView == null || !isTrustedPage()) {
			return;
		}
		JSONObject info = new JSONObject();
		info.put("user_id", user.uid);
		info.put("nick_name", user.nickname);
		info.put("avatar", user.mobileSmallLogo != null ? user.mobileSmallLogo : user.smallLogo);
		info.put("token", user.token);
		final String js = "javascript:if(window." + JS_USER_INFO_CALLBACK + "){window." + JS_USER_INFO_CALLBACK + "("
				+ info.toJSONString() + ");}";
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(js);
			}
		});
	}

	final void loadUrl(final String url) {
		if (mWebView == null || url == null) {
			return;
		}
		mWebView.post(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(url);
			}
		});
	}

	/**
	 * 页面要求用户信息或登录.
	 */
	public class KDTJsInterface {

		private final Context mContext;

		public KDTJsInterface(Context context) {
			mContext = context;
		}

		/** 已登录时交出用户信息, 否则打开登录页, 登录后由网页页面交出 */
		@JavascriptInterface
		public void login() {
			if (UserInfoMannage.hasLogined()) {
				outputAppUserInfo(UserInfoMannage.getInstance().getUser());
			} else if (mActivity != null && !mActivity.isFinishing()) {
				mActivity.startActivityForResult(new Intent(mContext, LoginActivity.class), REQ_LOGIN);
			}
		}
	}

	/**
	 * 页面发起支付与支付完成.
	 */
	public class KDTPayJSInterface {

		/** 打开支付页面 */
		@JavascriptInterface
		public void pay(String payUrl) {
			loadUrl(payUrl);
		}

		/** 支付结束, 回到发起支付的页面 */
		@JavascriptInterface
		public void payFinished() {
			loadUrl(mCurrentUrl);
		}
	}
}
