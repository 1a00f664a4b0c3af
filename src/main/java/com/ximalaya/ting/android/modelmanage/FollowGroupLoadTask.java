/*
 * Fetches the logged-in user's follow groups off the main thread. doInBackground returns the
 * Boolean from loadFollowGroups, and onPostExecute hands it to notifyUpdateListeners. That method
 * calls each FollowGroupUpdateListener on the shared FollowManage only when the load succeeded. A
 * successful load also caches the raw reply, replaces tFollowGroupList and sets isUpdate.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.Iterator;

class FollowGroupLoadTask extends MyAsyncTask  {
    final FollowManage followManage;
    final Context context;

    FollowGroupLoadTask(FollowManage followManage,Context context){
        this.followManage = followManage;
        this.context = context;
    }

    @Override
    protected Object doInBackground(Object[] args)
    {
        // The incoming arguments are not passed on: a fresh Void array of the same length is
        // built, and loadFollowGroups never reads it.
        Void[] params = new Void[args.length];
        return loadFollowGroups(params);
    }

    @Override
    protected void onPostExecute(Object obj)
    {
        Boolean flag = (Boolean)obj;
        notifyUpdateListeners(flag);
    }

    protected Boolean loadFollowGroups(Void[] voids)
    {
        boolean flag;
        // With no logged-in user, no request is made and the result is false, so no listener is
        // called.
        if (UserInfoMannage.getInstance().getUser() == null)
            flag = false;
        else
        {
            String followUrl = (new StringBuilder()).append(ApiUrls.followGroupUrl).toString();
            HashMap<String, String> params = new HashMap<String, String>();
            HttpUtil httpUtil = new HttpUtil(context.getApplicationContext());
            String result = httpUtil.executeGet(followUrl, params);
            Logger.log((new StringBuilder()).append("result:").append(result).toString());
            flag = true;
            try
            {
                JSONObject jsonobject = JSON.parseObject(result);
                // Success here means "res" equals the text "true". Any other value, a missing key
                // or a parse error yields false.
                if ("true".equals(jsonobject.getString("res")))
                {
                    SharedPreferencesUtil sharedpreferencesutil = SharedPreferencesUtil.getInstance(context);
                    // The reply is cached before its data is parsed. A data field that fails to
                    // parse therefore still leaves the cache written, while the result is false.
                    sharedpreferencesutil.saveString("following_group", result);
                    followManage.tFollowGroupList = JSON.parseArray(jsonobject.getString("data"), FollowGroup.class);
                    followManage.isUpdate = true;
                } else
                {
                    flag = false;
                }
            }
            catch (Exception exception)
            {
                Logger.log((new StringBuilder()).append("解析json异常：").append(exception.getMessage()).append(Logger.getLineInfo()).toString());
                flag = false;
            }
        }
        return Boolean.valueOf(flag);
    }

    protected void notifyUpdateListeners(Boolean success) {
        if (!success)
            return;
        Iterator<?> iterator = followManage.listenerList.iterator();
        while(iterator.hasNext())
        {
            FollowManage.FollowGroupUpdateListener followgroupupdatelistener = (FollowManage.FollowGroupUpdateListener)iterator.next();
            followgroupupdatelistener.update(followManage.tFollowGroupList);
        }
    }
}
