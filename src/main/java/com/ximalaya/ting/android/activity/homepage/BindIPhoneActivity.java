package com.ximalaya.ting.android.activity.homepage;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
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
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.HashMap;

/**
 * Binds a phone number to the account: the server sends a code by SMS, the user types it back.
 * On success the screen answers 1 with the number in "tel"; a caller that names itself
 * "RecordingUpLoadActivity" in "FROM" gets its own code 4 instead, and goes on with the upload.
 */
public class BindIPhoneActivity extends BaseActivity {
    /** The answer RecordingUpLoadActivity waits for (its RESULT_BIND_PHONE). */
    private static final int RESULT_BIND_PHONE_FOR_UPLOAD = 4;
    private static final int RESULT_BOUND = 1;

    EditText iphoneEditText;
    private EditText checkCodeEditText;
    private Button getCheckCodeButton;
    private Button submitButton;
    private CountDownTimer countDownTimer;
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_phone);
        initCommon();
        setTitleText("绑定手机");
        from = getIntent().getStringExtra("FROM");
        iphoneEditText = (EditText) findViewById(R.id.iphone_edittext);
        checkCodeEditText = (EditText) findViewById(R.id.checkcode_edittext);
        getCheckCodeButton = (Button) findViewById(R.id.get_checkcode_btn);
        submitButton = (Button) findViewById(R.id.submit_btn);
        getCheckCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = iphoneEditText.getText().toString().trim();
                if (!ToolUtil.verifiPhone(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                new PhoneRequestTask(false).myexec(phone, null);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = iphoneEditText.getText().toString().trim();
                String code = checkCodeEditText.getText().toString().trim();
                if (!ToolUtil.verifiPhone(phone)) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (code.length() == 0) {
                    showToast("请输入验证码");
                    return;
                }
                new PhoneRequestTask(true).myexec(phone, code);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /** Counts down the 60 s before another code may be asked for. */
    private void startCountDown() {
        getCheckCodeButton.setEnabled(false);
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCheckCodeButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                getCheckCodeButton.setEnabled(true);
                getCheckCodeButton.setText("获取验证码");
            }
        }.start();
    }

    private void onBound(String phone) {
        if (loginInfoModel == null) {
            loginInfoModel = UserInfoMannage.getInstance().getUser();
        }
        if (loginInfoModel != null) {
            loginInfoModel.mPhone = phone;
            loginInfoModel.isVMobile = true;
        }
        Intent intent = new Intent();
        intent.putExtra("tel", phone);
        setResult("RecordingUpLoadActivity".equals(from) ? RESULT_BIND_PHONE_FOR_UPLOAD : RESULT_BOUND, intent);
        finish();
    }

    /**
     * Asks the server for an SMS code (mobile/bind/phone/checkcode) or binds the number with the
     * typed code (mobile/bind/phone).
     */
    private class PhoneRequestTask extends MyAsyncTask<String, Void, BaseModel> {
        private final boolean bind;
        private ProgressDialog progressDialog;
        private String phone;

        PhoneRequestTask(boolean bind) {
            this.bind = bind;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(BindIPhoneActivity.this, null, "请稍候...", true, false);
        }

        @Override
        protected BaseModel doInBackground(String... params) {
            phone = params[0];
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("phone", phone);
            String path = "mobile/bind/phone/checkcode";
            if (bind) {
                map.put("checkCode", params[1]);
                path = "mobile/bind/phone";
            }
            String json = new HttpUtil(getApplicationContext()).executePost(ApiUtil.getApiHost() + path, map);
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
                Toast.makeText(BindIPhoneActivity.this, R.string.networkexeption_toast, Toast.LENGTH_SHORT).show();
            } else if (result.ret != 0) {
                showToast(result.msg);
            } else if (bind) {
                showToast("绑定成功");
                onBound(phone);
            } else {
                showToast("验证码已发送，请注意查收短信");
                startCountDown();
            }
        }
    }
}
