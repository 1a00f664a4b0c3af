/*
 * A screen for changing the account password. onCreate binds the three password fields and the
 * title bar, and wires the done button to ModifyPwdSubmitListener and the back button to
 * ModifyPwdBackListener. ModifyPwdTask posts the old, new and confirm values to the modifyPwd
 * endpoint in the background and yields a Boolean. On true it opens SettingActivity with tab_index
 * 4 and finishes; on false it shows errorMessage.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyPwdActivity extends BaseActivity {
	Context mContext;
	EditText oldPwdEdit, newPwdEdit, newPwdVerifyEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_modify_pwd);
		mContext = getApplicationContext();
		topTextView = (TextView) findViewById(R.id.top_tv);
		retButton = (ImageView) findViewById(R.id.back_img);
		nextButton = (ImageView) findViewById(R.id.next_img);
		oldPwdEdit = (EditText) findViewById(R.id.pwd_edit1);
		newPwdEdit = (EditText) findViewById(R.id.pwd_edit2);
		newPwdVerifyEdit = (EditText) findViewById(R.id.pwd_edit3);
		
		setTitleText(getString(R.string.head_title));
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setImageResource(R.drawable.bg_done_btn_selector);
		nextButton.setOnClickListener(new ModifyPwdSubmitListener(this));
		retButton.setOnClickListener(new ModifyPwdBackListener(this));
	}

	class ModifyPwdTask extends MyAsyncTask{
		/**
		 * Stays this network-failure text when the response is null or not JSON; it is replaced by
		 * the server's msg when ret is not 0.
		 */
		String errorMessage = "网络连接失败，请重试";
		@Override
		protected Object doInBackground(Object... params) {
			return submitPassword();
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((Boolean)result);
		}
		
		protected Boolean submitPassword(){
			String url = ApiUtil.getApiHost() + "mobile/modifyPwd";
			List<NameValuePair> list = new ArrayList<NameValuePair>();

			// The fields are read on the background thread, and each value is trimmed. No local
			// check that the new and confirm values match is made; the server gets all three.
			list.add(new BasicNameValuePair("oldPwd", oldPwdEdit.getText().toString().trim()));
			list.add(new BasicNameValuePair("newPwd", newPwdEdit.getText().toString().trim()));
			list.add(new BasicNameValuePair("confirmPwd", newPwdVerifyEdit.getText().toString().trim()));
			
			String s = new HttpUtil(mContext).executePost(url,list);
			Logger.d("result:modifyPwd",s);
			if (s != null) {
				JSONObject json = null;
				try {
					json = JSON.parseObject(s);	
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json != null) {
					// getIntValue returns 0 when "ret" is absent, so a JSON reply without "ret"
					// counts as success.
					if (json.getIntValue("ret") == 0) {
						return true;
					}else{
						errorMessage = json.getString("msg");
					}
				}
			}
			return false;
		}
		
		protected void handleResult(Boolean result){
			// Does not navigate or show a toast once the activity is finishing.
			if(ModifyPwdActivity.this==null || ModifyPwdActivity.this.isFinishing()){
				return;
			}
			if (result) {
				Intent intent = new Intent(ModifyPwdActivity.this, SettingActivity.class);
				Bundle bundle = new Bundle();
				// tab_index 4 tells SettingActivity which tab to show on return.
				bundle.putInt("tab_index", 4);
				intent.putExtras(bundle);
				startActivity(intent);
				// Finishing removes the form, so Back from the settings screen does not return to
				// it.
				finish();
			} else {
				Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
