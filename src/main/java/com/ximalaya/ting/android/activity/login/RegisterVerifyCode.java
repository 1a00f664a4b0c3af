/*
 * Finishes phone registration. It shows the number that RegisterActivity stored in
 * UserInfoMannage, runs a 180-second countdown on the resend button, and submits the typed
 * verification code. The Timer thread ticks once a second and hands each tick to mHandler, which
 * updates the button text on the main thread. SubmitRegisterTask sends the stored account details
 * plus the code, and on success saves the server's login data as the current user before opening
 * NewRegisterFirstActivity.
 */
package com.ximalaya.ting.android.activity.login;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 手机注册确认验证码
@SuppressLint("HandlerLeak")
public class RegisterVerifyCode extends BaseActivity {

	Context mCt;
	private TextView phone;
	EditText vcEditText;
	private Timer timer;
	private TimerTask task;
	Button reGetVcButton;
	private Button submitButton;
	/**
	 * Seconds left in the countdown. mHandler decrements it once per tick.
	 */
	int time = 180;
	private ProgressDialog mProgressDialog;

	/**
	 * The code field is cleared first, so after a rejected code the user starts from an empty
	 * input.
	 */
	public void dialog(String msg) {
		vcEditText.setText("");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	private void dismissProgressDialog() {
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException ex) {
		}
	}

	private void initData() {
		// This is the model that RegisterActivity's phone path filled with account, nickname and
		// password. SubmitRegisterTask reads those fields from it.
		loginInfoModel = UserInfoMannage.getInstance().getUser();
		if (null != loginInfoModel) {
			phone.setText(loginInfoModel.account);
		}
	}

	private void initListener() {
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new SubmitRegisterTask().execute();
			}
		});
		reGetVcButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initUI() {
		initCommon();
		setTitleText("注册");
		phone = (TextView) findViewById(R.id.iphone);
		vcEditText = (EditText) findViewById(R.id.reg_user_nanme_etext);
		submitButton = (Button) findViewById(R.id.reg_sbmt_btn);
		reGetVcButton = (Button) findViewById(R.id.reg_getvc_btn);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registerverifyvode_layout);
		mCt = getApplicationContext();
		initUI();
		initData();
		initListener();
		timer = new Timer();
		task = new TimerTask() {
			public void run() {
				Message message = new Message();
				message.what = 1;
				mHandler.sendMessage(message);
			}
		};
		// The first tick fires immediately, so the button changes right after onCreate rather than
		// one second later.
		timer.schedule(task, 0L, 1000L);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				time--;
				// The first tick takes 180 to 179 and shows "2:59". The remainder is not
				// zero-padded, so 65 shows "1:5".
				reGetVcButton.setText(time/60 + ":"+time%60);
				// Reaching zero cancels only the TimerTask, which stops further ticks, and sets
				// the final text.
				if (time == 0) {
					task.cancel();
					reGetVcButton.setText("0:00");
				}
				break;
			default:
				break;
			}
		};
	};

	public class SubmitRegisterTask extends
			MyAsyncTask<Void, Void, LoginInfoModel> {
		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected LoginInfoModel doInBackground(Void... params) {
			String result;
			String url = ApiUtil.getApiHost() + "mobile/register";
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("account",loginInfoModel.account));
			nameValuePairs.add(new BasicNameValuePair("nickname",loginInfoModel.nickname));
			nameValuePairs.add(new BasicNameValuePair("password",loginInfoModel.password));
					
			nameValuePairs.add(new BasicNameValuePair("checkCode",vcEditText.getText().toString().trim()));

			result = new HttpUtil(mCt).executePost(url, nameValuePairs);
			Logger.log("result:" + result);
			// The failure values are set in advance, so a null response returns the network
			// message unchanged.
			loginInfoModel.ret = -1;
			loginInfoModel.msg = "网络连接失败，请检查是否连接网络";
			// 自动登录
			if (result != null) {
				try {

					JSONObject obj = JSON.parseObject(result);
					if ("0".equals(obj.get("ret").toString())) {
						SharedPreferencesUtil sp = SharedPreferencesUtil
								.getInstance(mCt);
						sp.saveString("account",
								loginInfoModel.account);
						// On success the locally built model is replaced by the full server
						// response. That response is saved and set as the current user, which
						// serves as the automatic login.
						loginInfoModel = JSON.parseObject(result,
								LoginInfoModel.class);
						sp.saveString("loginforesult", result);
						UserInfoMannage.getInstance().setUser(loginInfoModel);
					} else {
						loginInfoModel.ret = -1;
						loginInfoModel.msg = obj.getString("msg");
					}
				} catch (Exception e) {
					Logger.log("解析json异常：" + Logger.getLineInfo());
					loginInfoModel.ret = -1;
					loginInfoModel.msg = "解析json异常";
				}

			}
			return loginInfoModel;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dismissProgressDialog();
		}

		@Override
		protected void onPostExecute(LoginInfoModel all) {
			handleRegisterResult(all);
		}

		protected void handleRegisterResult(LoginInfoModel all) {
			super.onPostExecute(all);
			Intent intent2;
			// The check skips UI work if the activity is already finishing.
			if (RegisterVerifyCode.this != null && !RegisterVerifyCode.this.isFinishing()) {
				dismissProgressDialog();
				// A success shows a toast, opens NewRegisterFirstActivity and closes this screen.
				// Any other result shows the message in dialog, which also clears the code field.
				if (all.ret == 0) {
					Toast.makeText(RegisterVerifyCode.this,
							getString(R.string.register_toast_s),
							Toast.LENGTH_LONG).show();
					intent2 = new Intent(RegisterVerifyCode.this, NewRegisterFirstActivity.class);
					startActivity(intent2);
					RegisterVerifyCode.this.finish();
				}
				else {
					dialog(all.msg);
				}
			}
		}
	}

	/**
	 * Unlike RegisterActivity's dialog, this one has a title and message and can be cancelled with
	 * back.
	 */
	private ProgressDialog showProgressDialog() {
		if (mProgressDialog == null) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			progressDialog.setTitle(R.string.reg_dialog_title);
			progressDialog.setMessage(getString(R.string.login_dialog_message));
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			mProgressDialog = progressDialog;
		}
		mProgressDialog.show();
		return mProgressDialog;
	}
}
