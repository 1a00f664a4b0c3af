/*
 * Loads the account's third-party binding status in the background and marks the matching rows of
 * BindActivity.bindInfos as bound. onPreExecute must run first because it creates prefs. The
 * background step uses prefs both to save a successful response and to read the saved copy when
 * the request returns nothing. onPostExecute then applies the result on the UI thread, but only
 * while the activity is still open.
 */
package com.ximalaya.ting.android.activity.setting;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.model.thirdBind.ResponseFindBindStatusInfo;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

class BindStatusTask extends MyAsyncTask {
    final BindActivity activity;
    /**
     * This stays null until onPreExecute runs, and queryBindStatus depends on that order.
     */
    SharedPreferencesUtil prefs = null;

    BindStatusTask(BindActivity activity) {
        this.activity = activity;
    }

    @Override // com.ximalaya.ting.android.util.MyAsyncTask
    protected Object doInBackground(Object[] params) {
        return queryBindStatus();
    }

    @Override // com.ximalaya.ting.android.util.MyAsyncTask
    protected void onPostExecute(Object result) {
        applyBindStatus((ResponseFindBindStatusInfo) result);
    }

    protected ResponseFindBindStatusInfo queryBindStatus(Void... args) {
        String url = ApiUtil.getApiHost() + "mobile/auth/bindStatus";
        // The map is sent empty, so the request carries no query parameters of its own.
        HashMap<String, String> params = new HashMap<>();
        String json = new HttpUtil(this.activity.context).executeGet(url, params);
        ResponseFindBindStatusInfo responseFindBindStatusInfo = new ResponseFindBindStatusInfo();
        try {
            if (json != null) {
                JSONObject jsonObject = JSON.parseObject(json);
                // A response whose ret is not 0 leaves the result untouched, so its ret and list
                // keep whatever values the model starts with.
                if (jsonObject.getInteger("ret").intValue() == 0) {
                    try {
                        responseFindBindStatusInfo.list = JSON.parseArray(jsonObject.get("data").toString(), ThirdPartyUserInfo.class);
                        responseFindBindStatusInfo.ret = 0;
                        // The raw response is saved only after its data array has parsed, so the
                        // fallback copy is one that parsed at least once.
                        this.prefs.saveString("BINDSETTINGINFO", json);
                    } catch (Exception e) {
                        responseFindBindStatusInfo.ret = -1;
                        responseFindBindStatusInfo.msg = "";
                    }
                }
            } else {
                // no response: fall back to the last saved bind status
                String cached = this.prefs.getString("BINDSETTINGINFO");
                // An empty or missing saved copy yields ret -1 with an empty message, the same
                // shape as a parse failure.
                if (!TextUtils.isEmpty(cached)) {
                    JSONObject cachedObject = JSON.parseObject(cached);
                    if (cachedObject.getInteger("ret").intValue() == 0) {
                        try {
                            responseFindBindStatusInfo.list = JSON.parseArray(cachedObject.get("data").toString(), ThirdPartyUserInfo.class);
                            responseFindBindStatusInfo.ret = 0;
                        } catch (Exception e2) {
                            responseFindBindStatusInfo.ret = -1;
                            responseFindBindStatusInfo.msg = "";
                        }
                    }
                } else {
                    responseFindBindStatusInfo.ret = -1;
                    responseFindBindStatusInfo.msg = "";
                }
            }
        } catch (Exception e3) {
        }
        // Any exception outside the inner tries is swallowed, such as a malformed JSON body or a
        // missing ret field, and the partly filled result is returned.
        return responseFindBindStatusInfo;
    }

    protected void applyBindStatus(ResponseFindBindStatusInfo o) {
        // Rows change only when ret is 0 and at least one binding came back. Otherwise the adapter
        // is not notified either.
        if (this.activity != null && !this.activity.isFinishing() && o.ret == 0 && o.list.size() > 0) {
            for (ThirdPartyUserInfo info : o.list) {
                // thirdpartyId selects the row: 1 updates bindInfos[3], 2 updates [2] and 3
                // updates [4]. Any other id is ignored, and rows 0 and 1 are left to UserInfoTask.
                // For example, id 2 with nickname "abc" marks row 2 bound, copies its expiry flag
                // and sets textWake to "(abc)".
                switch (Integer.valueOf(info.thirdpartyId).intValue()) {
                    case 1:
                        ((SettingInfo) this.activity.bindInfos.get(3)).isSetting = true;
                        ((SettingInfo) this.activity.bindInfos.get(3)).isExpired = info.isExpired;
                        ((SettingInfo) this.activity.bindInfos.get(3)).textWake = "(" + info.thirdpartyNickname + ")";
                        break;
                    case 2:
                        ((SettingInfo) this.activity.bindInfos.get(2)).isSetting = true;
                        ((SettingInfo) this.activity.bindInfos.get(2)).isExpired = info.isExpired;
                        ((SettingInfo) this.activity.bindInfos.get(2)).textWake = "(" + info.thirdpartyNickname + ")";
                        break;
                    case 3:
                        ((SettingInfo) this.activity.bindInfos.get(4)).isSetting = true;
                        ((SettingInfo) this.activity.bindInfos.get(4)).isExpired = info.isExpired;
                        ((SettingInfo) this.activity.bindInfos.get(4)).textWake = "(" + info.thirdpartyNickname + ")";
                        break;
                }
            }
            this.activity.bindAdapter.notifyDataSetChanged();
        }
    }

    @Override // com.ximalaya.ting.android.util.MyAsyncTask
    protected void onPreExecute() {
        this.prefs = SharedPreferencesUtil.getInstance(this.activity.context);
    }
}
