package com.ximalaya.ting.android.dialog;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;

/**
 * Saves which groups the followed user is in, and whether their new sounds are pushed.
 */
class SaveFollowGroupTask extends MyAsyncTask<Void, Void, String> {
    final FollowGroupDialog dialog;

    SaveFollowGroupTask(FollowGroupDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected String doInBackground(Void... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("toUid", dialog.followingUid);
        map.put("isFollow", "true");
        map.put("followingGroupIds", dialog.followingGroupIds);
        map.put("isAutoPush", String.valueOf(dialog.isAutoPush));
        String json = new HttpUtil(dialog.context.getApplicationContext()).executePost(ApiUtil.getApiHost() + "mobile/follow", map);
        // null when saved, otherwise the text to show
        try {
            JSONObject jo = JSON.parseObject(json);
            if (jo != null && jo.getIntValue("ret") == 0) {
                return null;
            }
            return jo == null || jo.getString("msg") == null ? "保存分组失败" : jo.getString("msg");
        } catch (Exception e) {
            return "保存分组失败";
        }
    }

    @Override
    protected void onPostExecute(String msg) {
        Toast.makeText(dialog.context, msg == null ? "保存成功" : msg, Toast.LENGTH_SHORT).show();
    }
}
