package com.ximalaya.ting.android.activity.homepage;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.follow.FollowGroup;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Loads the user's follow groups from the server and shows them as editable rows.
 */
class LoadFollowGroupTask extends MyAsyncTask<Void, Void, List<FollowGroup>> {
    final EditFollowingGroupActivity activity;
    final Context context;

    LoadFollowGroupTask(EditFollowingGroupActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected List<FollowGroup> doInBackground(Void... params) {
        String json = new HttpUtil(context.getApplicationContext()).executeGet(ApiUrls.followGroupUrl,
                new HashMap<String, String>());
        List<FollowGroup> list = new ArrayList<FollowGroup>();
        try {
            JSONObject object = JSON.parseObject(json);
            if ("true".equals(object.getString("res"))) {
                SharedPreferencesUtil.getInstance(context).saveString("following_group", json);
                list = JSON.parseArray(object.getString("data"), FollowGroup.class);
            }
        } catch (Exception e) {
            Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<FollowGroup> list) {
        if (activity.isFinishing()) {
            return;
        }
        activity.progressBar.setVisibility(View.GONE);
        activity.updateView(list == null ? new ArrayList<FollowGroup>() : list);
    }
}
