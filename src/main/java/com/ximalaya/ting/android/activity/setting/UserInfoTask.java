/*
 * Refreshes the signed-in user's profile and updates the phone and e-mail rows of
 * BindActivity.bindInfos. The background step makes sure activity.loginInfoModel is set, requests
 * USER_INFO_URL with its uid and token, and parses the reply into a UserInfoModel. onPostExecute
 * passes that model to LoginInfoUtil.refreshEmailAndPhone and rebuilds rows 0 and 1 from the user
 * read back afterwards.
 */
package com.ximalaya.ting.android.activity.setting;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.model.setting.SettingInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.LoginInfoUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.Utilities;

import java.util.HashMap;

class UserInfoTask extends MyAsyncTask {
    final BindActivity activity;

    UserInfoTask(BindActivity activity) {
        this.activity = activity;
    }

    @Override // com.ximalaya.ting.android.util.MyAsyncTask
    protected Object doInBackground(Object[] params) {
        return fetchUserInfo();
    }

    @Override // com.ximalaya.ting.android.util.MyAsyncTask
    protected void onPostExecute(Object result) {
        applyUserInfo((UserInfoModel) result);
    }

    protected UserInfoModel fetchUserInfo(Void... args) {
        UserInfoModel uInfo;
        HashMap<String, String> maps = new HashMap<>();
        // The cached login model is filled from UserInfoMannage when missing. With no signed-in
        // user the task yields null, and nothing on screen changes.
        if (((BindActivity) this.activity).loginInfoModel == null && (((BindActivity) this.activity).loginInfoModel = UserInfoMannage.getInstance().getUser()) == null) {
            return null;
        }
        maps.put("uid", ((BindActivity) this.activity).loginInfoModel.uid + "");
        maps.put("token", ((BindActivity) this.activity).loginInfoModel.token);
        String json = new HttpUtil(this.activity.getApplicationContext()).executeGet(ApiUrls.USER_INFO_URL, maps);
        // A blank reply, or one that fails to parse, also yields null.
        if (Utilities.isNotBlank(json)) {
            try {
                uInfo = JSON.parseObject(json, UserInfoModel.class);
            } catch (Exception e) {
                uInfo = null;
            }
        } else {
            uInfo = null;
        }
        return uInfo;
    }

    protected void applyUserInfo(UserInfoModel uInfoNew) {
        // All updates are skipped when the activity is finishing or no profile came back.
        if (this.activity != null && !this.activity.isFinishing() && uInfoNew != null) {
            LoginInfoUtil.refreshEmailAndPhone(this.activity, ((BindActivity) this.activity).loginInfoModel, uInfoNew);
            int size = this.activity.bindInfos.size();
            // Only rows 0 (phone) and 1 (e-mail) are touched. Rows from 2 on keep the binding
            // state that BindStatusTask writes.
            for (int i = 0; i != size; i++) {
                SettingInfo mInfo = (SettingInfo) this.activity.bindInfos.get(i);
                if (i == 0) {
                    ((BindActivity) this.activity).loginInfoModel = UserInfoMannage.getInstance().getUser();
                    // The user is read again after refreshEmailAndPhone, so the row uses whatever
                    // it now holds. A null phone shows the unbound label; otherwise the number is
                    // shown in parentheses, such as "(123)".
                    if (((BindActivity) this.activity).loginInfoModel == null || ((BindActivity) this.activity).loginInfoModel.mPhone == null) {
                        mInfo.isSetting = false;
                        mInfo.textWake = "绑定";
                    } else {
                        mInfo.isSetting = true;
                        mInfo.textWake = "(" + ((BindActivity) this.activity).loginInfoModel.mPhone + ")";
                    }
                } else if (i == 1) {
                    ((BindActivity) this.activity).loginInfoModel = UserInfoMannage.getInstance().getUser();
                    // The e-mail row works the same way and also copies isVEmail into isVerified.
                    // A row without an e-mail keeps its earlier isVerified value.
                    if (((BindActivity) this.activity).loginInfoModel == null || ((BindActivity) this.activity).loginInfoModel.email == null) {
                        mInfo.isSetting = false;
                        mInfo.textWake = "验证";
                    } else {
                        mInfo.isSetting = true;
                        mInfo.textWake = "(" + ((BindActivity) this.activity).loginInfoModel.email + ")";
                        mInfo.isVerified = ((BindActivity) this.activity).loginInfoModel.isVEmail;
                    }
                }
            }
            this.activity.bindAdapter.notifyDataSetChanged();
        }
    }
}
