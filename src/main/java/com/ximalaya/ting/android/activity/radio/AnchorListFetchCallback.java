package com.ximalaya.ting.android.activity.radio;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.anchor.RecommendAnchorModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MD5;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Answer to the recommended anchor list. A new list is cached (file and fetch time, the token's
 * MD5) and handed on; "not modified", an empty list or a failure hands on nothing, and the
 * cached list is used. The If-Modified-Since header goes again after the answer.
 */
class AnchorListFetchCallback extends ApiCallback {
    final LanRenRadioActivity activity;
    final SharedPreferences sharedPreferences;
    final RequestManager requestManager;
    final LanRenRadioActivity.OnDataReceivedCallback<List<RecommendAnchorModel>> callback;

    AnchorListFetchCallback(LanRenRadioActivity activity, SharedPreferences sharedPreferences,
            RequestManager requestManager,
            LanRenRadioActivity.OnDataReceivedCallback<List<RecommendAnchorModel>> callback) {
        this.activity = activity;
        this.sharedPreferences = sharedPreferences;
        this.requestManager = requestManager;
        this.callback = callback;
    }

    @Override
    public void onFinish() {
        requestManager.getAsyncHttpClient().removeHeader("If-Modified-Since");
        requestManager.getSyncHttpClient().removeHeader("If-Modified-Since");
    }

    @Override
    public void onSuccess(String content) {
        if (activity.isFinishing()) {
            return;
        }
        List<RecommendAnchorModel> list = null;
        try {
            JSONObject obj = JSON.parseObject(content);
            if (obj != null && obj.getIntValue("ret") == 0) {
                list = RecommendAnchorModel.parseListFromJson(obj.getString("data"));
            }
        } catch (Exception e) {
            Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }
        if (list == null || list.isEmpty()) {
            callback.onNoDataReceived();
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("anchor_list_update_time", format.format(new Date()));
        editor.putLong("fetch_data_time", System.currentTimeMillis());
        if (UserInfoMannage.hasLogined()) {
            editor.putString("token", MD5.md5(UserInfoMannage.getInstance().getUser().token));
        }
        editor.commit();
        LanRenRadioActivity.saveAnchorListToCache(activity, list);
        callback.onDataReceived(list);
    }

    @Override
    public void onError(int code, String message) {
        Logger.log("anchor list: " + code + " " + message);
        if (!activity.isFinishing()) {
            callback.onNoDataReceived();
        }
    }
}
