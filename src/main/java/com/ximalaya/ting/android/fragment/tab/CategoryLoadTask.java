/*
 * Fetches the sound categories and then the focus images from the API on a background thread. Each
 * result is handed to the UI thread through a posted runnable. onPreExecute marks the fragment as
 * loading and shows the pager background before doInBackground runs the two GET requests in
 * sequence. Each response is parsed in its own try block, so a failed or malformed category
 * response does not stop the focus image request.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.category.CategoryModel;
import com.ximalaya.ting.android.model.finding.FocusImage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * 加载分类和焦点图
 *
 */
class CategoryLoadTask extends MyAsyncTask {
    final FindingsHotFragment fragment;

    CategoryLoadTask(FindingsHotFragment f) {
        fragment = f;
    }

    /**
     * Always returns true. Any exception thrown while parsing either response is caught and
     * ignored, so failure shows only as a missing UI update.
     */
    protected Boolean loadCategoryAndFocus(Void... params) {
        String categoryUrl = ApiUtil.getApiHost() + "mobile/category/sound";
        HashMap<String, String> categoryParams = new HashMap<String, String>();
        categoryParams.put("picVersion", "4");
        categoryParams.put("scale", "2");
        HttpUtil httpUtil = new HttpUtil(fragment.mCon);
        String categoryJsonStr = httpUtil.executeGet(categoryUrl, categoryParams);
        Logger.log("result:" + categoryJsonStr);
        try {
            JSONObject jsonObject = JSON.parseObject(categoryJsonStr);
            String r = jsonObject.getString("ret");
            // Only a ret of "0" counts as success. The parsed list is stored in tCategoryList from
            // this background thread, and the posted runnable then reads it on the UI thread.
            if ("0".equals(r)) {
                fragment.tCategoryList = JSON.parseArray(jsonObject.getString("data"),
                        CategoryModel.class);
                // A null parse result posts nothing, so the category view keeps its previous
                // contents.
                if (fragment.tCategoryList != null) {
                    fragment.getActivity().runOnUiThread(new CategoryListRunnable(this));
                }
            }
        } catch (Exception e) {

        }

        String focusImageUrl = ApiUtil.getApiHost() + "m/focus_image";
        httpUtil = new HttpUtil(fragment.mCon);
        String focusImageStr = httpUtil.executeGet(focusImageUrl);
        Logger.log("result:" + focusImageStr);
        try {
            JSONObject jsonObject = JSON.parseObject(focusImageStr);
            String r = jsonObject.getString("ret");
            if ("0".equals(r)) {
                // Focus images come from the "list" field rather than "data". The list is passed
                // along in the runnable instead of being stored on the fragment.
                List focusImages = JSON.parseArray(jsonObject.getString("list"), FocusImage.class);
                if (focusImages != null) {
                    fragment.getActivity().runOnUiThread(new FocusImageListRunnable(this, focusImages));
                }
            }
        } catch (Exception e) {

        }
        return true;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground, so the loading flag is already set while
        // the requests are in flight.
        fragment.isLoading = true;
        fragment.viewpagerBg.setVisibility(View.VISIBLE);
    }

    @Override
    protected Object doInBackground(Object[] paramss) {
        return loadCategoryAndFocus();
    }
}
