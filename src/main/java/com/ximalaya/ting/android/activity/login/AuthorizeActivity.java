package com.ximalaya.ting.android.activity.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.Tencent;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.BaseActivity;
import com.ximalaya.ting.android.activity.homepage.BindIPhoneActivity;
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
 * Third-party account authorisation, chosen by the extra "lgflag": 12 Sina Weibo, 13 QQ,
 * 14 Renren. A logged-in user binds the authorised account to his own, anybody else logs in with
 * it. The screen answers 0 when that is done (the code every caller waits for) and
 * RESULT_AUTH_FAILED otherwise, Back included. lgflag 5 is the phone binding, which
 * BindIPhoneActivity does: the request is handed on to it and its answer goes back to the caller.
 */
public class AuthorizeActivity extends BaseActivity {
    private static final int RESULT_AUTH_FAILED = 1;
    private static final int FLAG_BIND_PHONE = 5;
    private static final int FLAG_SINA = 12;
    private static final int FLAG_QQ = 13;
    private static final int FLAG_RENN = 14;

    /** lgflag of this request. */
    int lgflag;
    /** The server's id of the platform: 1 Sina Weibo, 2 QQ, 3 Renren. */
    int thirdpartyId;
    TextView messageTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lgflag = getIntent().getIntExtra("lgflag", 0);
        if (lgflag == FLAG_BIND_PHONE) {
            Intent intent = new Intent(this, BindIPhoneActivity.class);
            ComponentName caller = getCallingActivity();
            if (caller != null) {
                String name = caller.getClassName();
                intent.putExtra("FROM", name.substring(name.lastIndexOf('.') + 1));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
            finish();
            return;
        }
        setContentView(R.layout.act_authorize);
        initCommon();
        messageTextView = (TextView) findViewById(R.id.authorize_msg);
        // Until the authorisation ends well, leaving the screen counts as a failure.
        setResult(RESULT_AUTH_FAILED);
        switch (lgflag) {
        case FLAG_SINA:
            thirdpartyId = 1;
            setTitleText("新浪微博授权");
            onAuthorizeFailed("请先安装新浪微博客户端");
            break;
        case FLAG_QQ:
            thirdpartyId = 2;
            setTitleText("QQ授权");
            messageTextView.setText("正在授权...");
            Tencent.createInstance(AppKeys.qqAppId, getApplicationContext()).login(this, "all",
                    new QQAuthorizeListener(this));
            break;
        case FLAG_RENN:
            thirdpartyId = 3;
            setTitleText("人人网授权");
            onAuthorizeFailed("请先安装人人客户端");
            break;
        default:
            finish();
            break;
        }
    }

    /**
     * The platform gave its token: binds it to the logged-in user, or logs in with it.
     */
    final void onAuthorized(String openId, String accessToken, String expiresIn) {
        if (isFinishing()) {
            return;
        }
        messageTextView.setText(UserInfoMannage.hasLogined() ? "正在绑定..." : "正在登录...");
        new AuthorizeTask().myexec(openId, accessToken, expiresIn);
    }

    /**
     * The platform refused or could not be reached (its client is missing): says so and closes.
     */
    final void onAuthorizeFailed(String msg) {
        if (isFinishing()) {
            return;
        }
        showToast(msg);
        setResult(RESULT_AUTH_FAILED);
        finish();
    }

    /**
     * Posts the token to mobile/auth/{thirdpartyId}/bind or .../login; a login answer is the user.
     */
    private class AuthorizeTask extends MyAsyncTask<String, Void, String> {
        private final boolean bind = UserInfoMannage.hasLogined();
        private String errorMsg = "网络连接失败，请检查是否连接网络";

        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("openId", params[0]);
            map.put("accessToken", params[1]);
            map.put("expiresIn", params[2]);
            String url = ApiUtil.getApiHost() + "mobile/auth/" + thirdpartyId + (bind ? "/bind" : "/login");
            String result = new HttpUtil(getApplicationContext()).executePost(url, map);
            if (result == null) {
                return null;
            }
            try {
                JSONObject obj = JSON.parseObject(result);
                if (obj.getIntValue("ret") != 0) {
                    errorMsg = obj.getString("msg");
                    return null;
                }
                if (!bind) {
                    SharedPreferencesUtil.getInstance(getApplicationContext()).saveString("loginforesult", result);
                }
                return result;
            } catch (Exception e) {
                Logger.log("解析json异常：" + Logger.getLineInfo());
                errorMsg = "解析json异常";
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                onAuthorizeFailed(errorMsg == null ? "授权失败" : errorMsg);
                return;
            }
            if (!bind) {
                UserInfoMannage.getInstance().setUser(JSON.parseObject(result, LoginInfoModel.class));
            }
            if (isFinishing()) {
                return;
            }
            showToast(bind ? "绑定成功" : "登录成功");
            setResult(0);
            finish();
        }
    }
}
