package com.ximalaya.ting.android.activity.radio;

import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * Answer to "not interested" in an anchor; the page goes anyway, so it is only logged and handed
 * on to the given callback.
 */
class DislikeAnchorCallback extends ApiCallback {
    final LanRenRadioActivity activity;
    final ApiCallback callback;

    DislikeAnchorCallback(LanRenRadioActivity activity, ApiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onSuccess(String content) {
        Logger.log("dislike anchor: " + content);
        if (callback != null) {
            callback.onSuccess(content);
        }
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("dislike anchor failed: " + code + " " + message);
        if (callback != null) {
            callback.onError(code, message);
        }
    }
}
