package com.ximalaya.ting.android.activity.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Outcome of the QQ login: the token goes on to the server, an error or a cancel ends the
 * authorisation (without QQ installed the SDK answers with an error).
 */
class QQAuthorizeListener implements IUiListener {
    final AuthorizeActivity activity;

    QQAuthorizeListener(AuthorizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(Object response) {
        try {
            JSONObject obj = JSON.parseObject(String.valueOf(response));
            activity.onAuthorized(obj.getString("openid"), obj.getString("access_token"),
                    obj.getString("expires_in"));
        } catch (Exception e) {
            activity.onAuthorizeFailed("授权失败");
        }
    }

    @Override
    public void onError(UiError error) {
        activity.onAuthorizeFailed(error.errorMessage == null ? "授权失败" : "授权失败：" + error.errorMessage);
    }

    @Override
    public void onCancel() {
        activity.onAuthorizeFailed("已取消授权");
    }
}
