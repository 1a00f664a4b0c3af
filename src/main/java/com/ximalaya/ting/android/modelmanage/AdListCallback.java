/*
 * Handles the reply to an ad list request. When the body is non-empty and parses with a "ret" of
 * 0, the "data" array becomes the AppAd list stored in the shared AdManager's mCommTopList.
 */
package com.ximalaya.ting.android.modelmanage;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.library.model.AppAd;

class AdListCallback extends ApiCallback{
    final AdManager adManager;

    AdListCallback(AdManager adManager)
    {
        this.adManager = adManager;
    }

    @Override
    public void onError(int errorCode, String message)
    {
    }

    @Override
    public void onSuccess(String response)
    {
        if (!TextUtils.isEmpty(response)){

            try {
                JSONObject localJSONObject = JSON.parseObject(response);
                int i = localJSONObject.getIntValue("ret");
                if (i==0){
                    String temp = localJSONObject.getString("data");
                    // A parse failure is swallowed and request errors are ignored, so in those
                    // cases mCommTopList keeps whatever it held before.
                    adManager.mCommTopList = JSON.parseArray(temp, AppAd.class);
                }
            } catch (Exception localException) {

            }

        }
    }
}
