package com.ximalaya.ting.android.activity.homepage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

/**
 * Binds an email address to the account; the server then mails a verification link. On success
 * the screen answers 1 with the address in "email".
 */
public class BindEmialActivity extends BaseActivity {
    /** Holds the email address (named as in the phone screen). */
    EditText iphoneEditText;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_email);
        initCommon();
        setTitleText("绑定邮箱");
        iphoneEditText = (EditText) findViewById(R.id.email_edittext);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new EmailVerifyClickListener(this));
    }

    /**
     * Posts the address to mobile/bind/email.
     */
    class BindEmailTask extends MyAsyncTask<Void, Void, BaseModel> {
        private ProgressDialog progressDialog;
        private String email;

        @Override
        protected void onPreExecute() {
            email = iphoneEditText.getText().toString().trim();
            progressDialog = ProgressDialog.show(BindEmialActivity.this, null, "请稍候...", true, false);
        }

        @Override
        protected BaseModel doInBackground(Void... params) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("email", email);
            String json = new HttpUtil(getApplicationContext()).executePost(ApiUtil.getApiHost()
                    + "mobile/bind/email", map);
            try {
                return JSON.parseObject(json, BaseModel.class);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(BaseModel result) {
            if (isFinishing()) {
                return;
            }
            progressDialog.dismiss();
            if (result == null) {
                Toast.makeText(BindEmialActivity.this, R.string.networkexeption_toast, Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.ret != 0) {
                showToast(result.msg);
                return;
            }
            showToast("验证邮件已发送，请登录邮箱完成验证");
            if (loginInfoModel == null) {
                loginInfoModel = UserInfoMannage.getInstance().getUser();
            }
            if (loginInfoModel != null) {
                loginInfoModel.email = email;
                loginInfoModel.isVEmail = false;
            }
            Intent intent = new Intent();
            intent.putExtra("email", email);
            setResult(1, intent);
            finish();
        }
    }
}
