package com.ximalaya.ting.android.activity.zone;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.net.ApiCallback;

/**
 * Answer to posting: on success the draft goes and the screen closes with RESULT_OK; otherwise
 * the server's message shows and the text stays.
 */
class SubmitPostCallback extends ApiCallback {
    final PostCreateActivity activity;

    SubmitPostCallback(PostCreateActivity activity) {
        this.activity = activity;
    }

    private void dismissProgress() {
        if (activity.pd != null) {
            activity.pd.cancel();
            activity.pd = null;
        }
    }

    @Override
    public void onSuccess(String content) {
        if (activity.isFinishing()) {
            return;
        }
        dismissProgress();
        BaseModel model = null;
        try {
            model = JSON.parseObject(content, BaseModel.class);
        } catch (Exception e) {
            model = null;
        }
        if (model != null && model.ret == 0) {
            activity.showToast("发表成功");
            activity.resetData();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.showToast(model == null || model.msg == null ? "发表失败，请重试" : model.msg);
        }
    }

    @Override
    public void onError(int code, String message) {
        if (activity.isFinishing()) {
            return;
        }
        dismissProgress();
        activity.showToast(activity.getString(R.string.networkexeption_toast));
    }
}
