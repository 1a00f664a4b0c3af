/*
 * Runs account registration by phone number or by email. The two toggle buttons set type, and type
 * picks both the field hints and the request that RegisterTask sends. Pressing submit first runs
 * CheckCodeTask, which fetches an image verification code and shows it in
 * MyVerificationCodeDialogFragment. Confirming a code there starts RegisterTask, while asking for
 * a new code reruns CheckCodeTask. RegisterTask reads the three text fields, posts them and
 * returns a LoginInfoModel that onPostExecute stores in UserInfoMannage before moving to the next
 * screen. The fields checkUUId and checkCode carry the captcha state from the first task to the
 * second.
 */
package com.ximalaya.ting.android.activity.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseFragmentActivity;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.verification_code.VerificationCodeModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;
import com.ximalaya.ting.android.view.MyVerificationCodeDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterActivity extends BaseFragmentActivity {

	private Context mCt;
	TextView reg_agreement;
	Button btnE;
	Button btnP;// 手机
	Button btnSbm;// 提交
	EditText edText1;
	EditText edText2;
	EditText edText3;
	/**
	 * 0 means phone registration and 1 means email. initData selects the phone button so the UI
	 * matches this starting value, and both RegisterTask and onPostExecute branch on it.
	 */
	int type = 0;// 选择类型
	private ProgressDialog mProgressDialog;

	/**
	 * 确定对话框
	 */
	public void dialog(LoginInfoModel  loginInfoModel) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(loginInfoModel.msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						 });
		builder.create().show();
	}

	/**
	 * Same alert as the overload above, but for a plain message. RegisterTask's onPostExecute uses
	 * it when the request returns no model at all.
	 */
	public void dialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
 
	/**
	 * The IllegalArgumentException is swallowed because dismiss can raise it when the dialog's
	 * window is no longer attached, for example after the activity has gone away.
	 */
	private void dismissProgressDialog() {
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException ex) {
		}
	}

	private void initData() {
		btnP.setSelected(true);
	}

	private void initListener() {

		btnE.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnE.setSelected(true);
				btnP.setSelected(false);
				// Switching mode also clears all three fields through setEdittextHint, so text
				// typed for one mode never reaches the other mode's request.
				type = 1;
				setEdittextHint();
			}
		});

		btnP.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				btnE.setSelected(false);
				btnP.setSelected(true);
				type = 0;
				setEdittextHint();
			}
		});
		btnSbm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submit always fetches a fresh captcha first. Registration itself starts only
				// from the verification dialog's confirm button.
				new CheckCodeTask().execute();
			}
		});
		//注册协议
		reg_agreement.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(RegisterActivity.this, Reg_AgreementActivity.class));
			}
		});
	}

	private void initUi() {
		initCommon();
		setTitleText("注册");
		reg_agreement = (TextView)findViewById(R.id.reg_agreement);
		
		btnE = (Button) findViewById(R.id.btn_01);
		btnP = (Button) findViewById(R.id.btn_02);
		btnSbm = (Button) findViewById(R.id.reg_sbmt_btn);

		edText1 = (EditText) findViewById(R.id.edtext1);
		edText2 = (EditText) findViewById(R.id.edtext2);
		edText3 = (EditText) findViewById(R.id.edtext3);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_layout);
		mCt = getApplicationContext();

		initUi();
		initData();
		initListener();
	}

	/**
	 * checkUUId comes from the code response and checkCode from what the user types. Only the
	 * email request in RegisterTask sends them.
	 */
	String checkUUId;
	String checkCode;
	MyVerificationCodeDialogFragment dialogFra;

	class CheckCodeTask extends MyAsyncTask<Void, Void, VerificationCodeModel> {

		protected VerificationCodeModel requestCheckCode(Void... params) {
			return CommonRequest.getCheckCode(getApplicationContext(),"from_register", 0L, null);
		}

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		protected void showCheckCodeDialog(VerificationCodeModel checkCodeModel) {
			dismissProgressDialog();
			// The check stops a dialog or toast from appearing on an activity that is already
			// finishing when the response arrives.
			if (isFinishing()) {
				return;
			}
			if (checkCodeModel == null) {
				Toast.makeText(getApplicationContext(), "获取验证码错误，请重试", Toast.LENGTH_SHORT).show();
				return;
			} else if (checkCodeModel.ret == 0) {
				checkUUId = checkCodeModel.checkUUID;
				// The fragment is built once, together with its listener, and reused on every
				// later fetch. "Change" starts another CheckCodeTask, and "confirm" stores the
				// typed code and starts RegisterTask.
				if (dialogFra == null) {
					dialogFra = new MyVerificationCodeDialogFragment("from_register",checkCodeModel.checkCodeUrl, new MyVerificationCodeDialogFragment.DialogFragmenButtonClickListener() {
						@Override
						public void onChangeButtonClick() {
							new CheckCodeTask().execute();
						}
						@Override
						public void onAffirmButtonClick(String code) {
							checkCode = code;
							new RegisterTask().execute();
						}
					});
				}
				// If the fragment is already showing, it is dismissed and shown again so it loads
				// the new checkCodeUrl.
				if (!dialogFra.isAdded()) {
					dialogFra.show(getSupportFragmentManager(), "from_register",checkCodeModel.checkCodeUrl);
				} else {
					dialogFra.dismiss();
					dialogFra.show(getSupportFragmentManager(), "from_register",checkCodeModel.checkCodeUrl);
				}

			} else {
				Toast.makeText(getApplicationContext(), checkCodeModel.msg, Toast.LENGTH_SHORT).show();
				return;
			}
		}

		@Override
		protected VerificationCodeModel doInBackground(Void... params) {
			return requestCheckCode(params);
		}

		@Override
		protected void onPostExecute(VerificationCodeModel checkCodeModel) {
			showCheckCodeDialog(checkCodeModel);
		}
	}


	public class RegisterTask extends MyAsyncTask<Void, Void, LoginInfoModel> {

		@Override
		protected void onPreExecute() {
			showProgressDialog();
			super.onPreExecute();
		}

		@Override
		protected LoginInfoModel doInBackground(Void... params) {
			String result;
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			String url;
			LoginInfoModel loginInfoModel = null;
			// The email path registers the account in one step, sending the captcha pair and the
			// device MAC address along with the form.
			if (type == 1) {//email
				url = ApiUtil.getApiHost() + "mobile/register";
				nameValuePairs.add(new BasicNameValuePair("account",edText1.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("nickname",edText2.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("password",edText3.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("checkUUID",checkUUId));
				nameValuePairs.add(new BasicNameValuePair("checkCode",checkCode));
				nameValuePairs.add(new BasicNameValuePair("xum", ToolUtil.getLocalMacAddress(mCt)));
				result = new HttpUtil(mCt).executePost(url, nameValuePairs);
				Logger.log("result:" + result);
				// A blank response leaves loginInfoModel null, which onPostExecute reports as a
				// network failure.
				if (Utilities.isNotBlank(result)) {
					try {
						loginInfoModel = JSON.parseObject(result,LoginInfoModel.class);
						if (loginInfoModel != null && loginInfoModel.ret == 0) {
							SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mCt);
							sp.saveString("account", edText1.getText().toString().trim());
							sp.saveString("loginforesult", result);
						}
					} catch (Exception e) {
						Logger.log("解析json异常：" + Logger.getLineInfo());
						// On a parse failure a fresh model carries the error text, so the user
						// sees that message instead of the network one.
						loginInfoModel = new LoginInfoModel();
						loginInfoModel.msg = "解析json异常";
					}
				}
			} else {//mobile
				// The phone path only validates the form and sends no captcha. The account is
				// created later in RegisterVerifyCode, which reads these values back from
				// UserInfoMannage.
				url = ApiUtil.getApiHost() + "mobile/register/checkinfo";
				nameValuePairs.add(new BasicNameValuePair("account",edText1.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("nickname",edText2.getText().toString().trim()));
				nameValuePairs.add(new BasicNameValuePair("password",edText3.getText().toString().trim()));
				result = new HttpUtil(mCt).executePost(url, nameValuePairs);
				Logger.log("result:" + result);
				if (Utilities.isNotBlank(result)) {
					// {"ret":0}
					try {
						loginInfoModel = new LoginInfoModel();
						JSONObject obj = JSON.parseObject(result);
						// For {"ret":0} the model is filled from the entered account, nickname and
						// password. If "ret" is missing, get returns null, toString throws, and
						// the catch block sets ret to -1.
						if ("0".equals(obj.get("ret").toString())) {
							loginInfoModel.ret = 0;
							loginInfoModel.account = edText1.getText().toString().trim();
							loginInfoModel.nickname = edText2.getText().toString().trim();
							loginInfoModel.password = edText3.getText().toString().trim();
						}else{
							loginInfoModel.msg = obj.getString("msg");
						}
					} catch (Exception e) {
						Logger.log("解析json异常：" + Logger.getLineInfo());
						loginInfoModel.ret = -1;
						loginInfoModel.msg = "解析json异常";
					}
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
			super.onPostExecute(all);
			Intent intent;
			// Nothing is shown or started once the activity is finishing, because the task can
			// finish after the user has left.
			if (RegisterActivity.this != null && !RegisterActivity.this.isFinishing()) {
				dismissProgressDialog();
				if (all != null) {
					if (all.ret == 0) {
						// 如果成功设置用户信息
						UserInfoMannage.getInstance().setUser(all);
						// The email flow closes this screen. The phone flow keeps it in the back
						// stack under RegisterVerifyCode, so pressing back returns to the form.
						if (type == 1) {
							intent = new Intent(RegisterActivity.this,NewRegisterFirstActivity.class);
							startActivity(intent);
							finish();
						} else if (type == 0) {
							 Toast.makeText(mCt, R.string.reg_p_vcsend, Toast.LENGTH_LONG).show();
							 intent = new Intent(RegisterActivity.this,RegisterVerifyCode.class);
							 startActivity(intent);
						}

					} else {
						// 失败,弹出提示框
						dismissProgressDialog();
						dialog(all);
					}
				} else {// 得到返回的结果是空，检查网络
					dialog("网络连接失败，请检查是否连接网络");
				}
			}
			
			
		}
	}

	/**
	 * The second field keeps the same hint in both modes; only the first field switches between
	 * phone and email wording.
	 */
	final void setEdittextHint() {
		if (type == 0) {
			edText1.setHint(R.string.reg_phonenum_hint);
			edText2.setHint(R.string.reg_user_nanme_hint);
		} else {
			edText1.setHint(R.string.reg_email_hint);
			edText2.setHint(R.string.reg_user_nanme_hint);
		}
		edText1.setText("");
		edText2.setText("");
		edText3.setText("");
	}

	/**
	 * The dialog is created lazily once and reused by both tasks. It cannot be cancelled by back
	 * or by an outside touch, so only dismissProgressDialog closes it.
	 */
	private ProgressDialog showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(RegisterActivity.this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

}
