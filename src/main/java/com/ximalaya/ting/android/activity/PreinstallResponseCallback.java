package com.ximalaya.ting.android.activity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.dialog.PreinstallDialog;
import com.ximalaya.ting.android.library.model.AppAd;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.util.Logger;

/**
 * Reply of m/android_channel_binding: the partner app offered with this channel ("data"). It is
 * kept (for the download and the install at exit) and offered once in the preinstall dialog.
 */
class PreinstallResponseCallback extends ApiCallback {
	final MainTabActivity2 activity;

	PreinstallResponseCallback(MainTabActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		if (activity.isFinishing() || TextUtils.isEmpty(content)) {
			return;
		}
		AppAd appAd = null;
		try {
			JSONObject json = JSON.parseObject(content);
			if (json.getIntValue("ret") == 0 && !TextUtils.isEmpty(json.getString("data"))) {
				appAd = JSON.parseObject(json.getString("data"), AppAd.class);
			}
		} catch (Exception e) {
			Logger.log("解析json异常：" + Logger.getLineInfo());
		}
		if (appAd == null) {
			return;
		}
		activity.mAppAd = appAd;
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(activity);
		sp.saveString(PreinstallDialog.ISPREINSTALLAPPAD, JSON.toJSONString(appAd));
		sp.saveBoolean(PreinstallDialog.ISPREINSTALLSHOW, true);
		new PreinstallDialog(activity, appAd).show();
	}
}
