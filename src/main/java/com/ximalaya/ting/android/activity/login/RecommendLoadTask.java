package com.ximalaya.ting.android.activity.login;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.category.CategoryModel;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * Loads the sound categories (ids and cover images at the activity's scale) and shows them in
 * place of the built-in names; without an answer the built-in grid stays.
 */
class RecommendLoadTask extends MyAsyncTask<Void, Void, List<CategoryModel>> {
    final NewRegisterFirstActivity activity;

    RecommendLoadTask(NewRegisterFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List<CategoryModel> doInBackground(Void... params) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("picVersion", "4");
        map.put("scale", "" + activity.scale);
        String json = new HttpUtil(activity.getApplicationContext()).executeGet(ApiUtil.getApiHost()
                + "mobile/category/sound", map);
        try {
            JSONObject object = JSON.parseObject(json);
            if ("0".equals(object.getString("ret"))) {
                return JSON.parseArray(object.getString("data"), CategoryModel.class);
            }
        } catch (Exception e) {
            Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
        }
        return null;
    }

    @Override
    protected void onPostExecute(List<CategoryModel> result) {
        if (activity.isFinishing() || result == null || result.isEmpty()) {
            return;
        }
        activity.list.clear();
        activity.list.addAll(result);
        activity.gridViewAdapter.notifyDataSetChanged();
    }
}
