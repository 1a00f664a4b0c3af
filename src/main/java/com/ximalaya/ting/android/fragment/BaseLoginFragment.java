package com.ximalaya.ting.android.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.AuthorizeActivity;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.storage.AppKeys;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

/**
 * Base of the login screens: account login against the server, and the Sina, QQ, Renren and
 * WeChat sign-ins. A successful login is kept (user, "loginforesult" and account in the
 * preferences) and the screen moves on as its arguments say: back to the settings, to the page in
 * "ExtraUrl", or to the main activity with "isLogin".
 */
public class BaseLoginFragment extends BaseActivityLikeFragment {
	/** lgflag values of the authorise screen, also used as request codes. */
	private static final int AUTHORIZE_SINA = 12;
	private static final int AUTHORIZE_QQ = 13;
	private static final int AUTHORIZE_RENN = 14;

	private LoginTask mLoginTask;
	private ProgressDialog mProgressDialog;

	/**
	 * Logs in with the account (email or phone) and password.
	 */
	public void ximalayaLogin(String account, String password) {
		if (getActivity() == null
				|| mLoginTask != null && mLoginTask.getStatus() != AsyncTask.Status.FINISHED) {
			return;
		}
		mLoginTask = new LoginTask(getActivity().getApplicationContext(), account, password);
		mLoginTask.myexec();
	}

	public void sinaLogin() {
		startAuthorize(AUTHORIZE_SINA);
	}

	public void QQLogin() {
		startAuthorize(AUTHORIZE_QQ);
	}

	public void renRenLogin() {
		startAuthorize(AUTHORIZE_RENN);
	}

	/**
	 * WeChat sign-in goes through the WeChat app, which has to be installed.
	 */
	public void loginWithWX() {
		if (getActivity() == null) {
			return;
		}
		IWXAPI api = WXAPIFactory.createWXAPI(getActivity().getApplicationContext(), AppKeys.wxAppId, false);
		if (!api.registerApp(AppKeys.wxAppId)) {
			showToast("登录失败，请先安装微信");
		}
	}

	private void startAuthorize(int lgflag) {
		if (getActivity() == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), AuthorizeActivity.class);
		intent.putExtra("lgflag", lgflag);
		startActivityForResult(intent, lgflag);
	}

	/**
	 * The authorise screen answers 0 when it is done; it has then logged the user in.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == AUTHORIZE_SINA || requestCode == AUTHORIZE_QQ || requestCode == AUTHORIZE_RENN)
				&& resultCode == 0 && UserInfoMannage.hasLogined()) {
			onLoginSuccess();
		}
	}

	private void onLoginSuccess() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		Bundle args = getArguments();
		boolean fromSetting = args != null && args.getBoolean("login_from_setting", false);
		String url = args == null ? null : args.getString("ExtraUrl");
		if (!fromSetting) {
			Intent intent;
			if (!TextUtils.isEmpty(url)) {
				intent = new Intent(activity, WebActivityNew.class);
				intent.putExtra("ExtraUrl", url);
			} else {
				intent = new Intent(activity, MainTabActivity2.class);
				intent.putExtra("isLogin", true);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			}
			activity.startActivity(intent);
		}
		if (!(activity instanceof MainTabActivity2)) {
			activity.finish();
		}
	}

	private void showProgressDialog() {
		if (getActivity() == null) {
			return;
		}
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(getActivity());
			mProgressDialog.setTitle("登录");
			mProgressDialog.setMessage(getString(R.string.login_dialog_message));
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
	}

	private void dismissProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Posts account and password to mobile/login; on ret 0 the reply is the logged-in user.
	 */
	private class LoginTask extends MyAsyncTask<Void, Void, LoginInfoModel> {
		private final Context context;
		private final String account;
		private final String password;
		private String errorMsg = "网络连接失败，请检查是否连接网络";

		LoginTask(Context context, String account, String password) {
			this.context = context;
			this.account = account;
			this.password = password;
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected LoginInfoModel doInBackground(Void... params) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("account", account);
			map.put("password", password);
			String result = new HttpUtil(context).executePost(ApiUtil.getApiHost() + "mobile/login", map);
			if (result == null) {
				return null;
			}
			try {
				JSONObject obj = JSON.parseObject(result);
				if (obj.getIntValue("ret") != 0) {
					errorMsg = obj.getString("msg");
					return null;
				}
				LoginInfoModel user = JSON.parseObject(result, LoginInfoModel.class);
				SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(context);
				sp.saveString("account", account);
				sp.saveString("loginforesult", result);
				return user;
			} catch (Exception e) {
				Logger.log("解析json异常：" + Logger.getLineInfo());
				errorMsg = "解析json异常";
				return null;
			}
		}

		@Override
		protected void onPostExecute(LoginInfoModel user) {
			if (user != null) {
				UserInfoMannage.getInstance().setUser(user);
			}
			if (!canGoon()) {
				return;
			}
			dismissProgressDialog();
			if (user != null) {
				onLoginSuccess();
			} else {
				showToast(TextUtils.isEmpty(errorMsg) ? "登录失败" : errorMsg);
			}
		}
	}
}
