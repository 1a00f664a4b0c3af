/*
 * Receives the outcome of a feed API call made for a FeedFragment: successful responses are
 * ignored, and failures are logged.
 */
package com.ximalaya.ting.android.fragment.ting;

import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

class FeedEventCallback extends ApiCallback {
    final FeedFragment feedFragment;

    FeedEventCallback(FeedFragment feedFragment) {
        this.feedFragment = feedFragment;
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Only the message goes into the log; the error code is dropped.
        Logger.e("FeedFragment", "新feed新鲜事接口调用失败:" + msg);
    }
}
