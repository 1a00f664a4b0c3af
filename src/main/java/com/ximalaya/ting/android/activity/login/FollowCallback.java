package com.ximalaya.ting.android.activity.login;

import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * Reply to the follow sent on resume; nothing on screen depends on it, so it is only logged.
 */
class FollowCallback extends ApiCallback {
    final NewRegisterFirstActivity activity;

    FollowCallback(NewRegisterFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String content) {
        Logger.v("NewRegisterFirstActivity", "follow: " + content);
    }

    @Override
    public void onError(int code, String message) {
        Logger.v("NewRegisterFirstActivity", "follow failed: " + code + " " + message);
    }
}
