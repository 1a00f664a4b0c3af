/*
 * Runs two blocking GET requests against the same category URL on its own thread, first with no
 * parameters and then with type=user. Each parsed category_list goes into a different list field
 * on the shared FilterManage. The two steps are independent: a failure in the first is logged and
 * the second still runs.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.category.CategoryMenu;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;

import java.util.HashMap;

/**
 * Loads two category menus in the background. Each one is fetched and parsed, and is cached in
 * preferences only when its "ret" is "0".
 */
class CategoryMenuLoadThread extends Thread{
    final FilterManage filterManage;

    CategoryMenuLoadThread(FilterManage filterManage){
        this.filterManage = filterManage;
    }

    @Override
    public void run()
    {
        String categoryUrl = ApiUrls.categoryMenuUrl;
        Context context = MyApplication.getAppContext();
        // Without an application context there is nothing to build the HttpUtil or preferences
        // from, so the thread ends before any request is made.
        if (context == null)
            return;
        HttpUtil httpUtil = new HttpUtil(context);
        String result = httpUtil.executeGet(categoryUrl);
        SharedPreferencesUtil sharedpreferencesutil = SharedPreferencesUtil.getInstance(context);
        // The raw reply is cached only after it parses with "ret" of "0" and its list is read.
        Logger.log((new StringBuilder()).append("result:").append(result).toString());
        try
        {
            JSONObject jsonobject = JSON.parseObject(result);
            // ret is compared as text, so a numeric 0 and a string "0" both match. A missing ret
            // or a null reply throws inside the try, and the catch logs it.
            if ("0".equals(jsonobject.get("ret").toString()))
            {
                filterManage.tSoundMenuList = JSON.parseArray(jsonobject.getJSONObject("data").getString("category_list"), CategoryMenu.class);
                // The whole raw reply is stored, not just the list, so a reader of
                // category_tag_menu must parse it again.
                sharedpreferencesutil.saveString("category_tag_menu", result);
            }
        }
        catch (Exception exception)
        {
            Logger.log((new StringBuilder()).append("解析json异常：").append(exception.getMessage()).append(Logger.getLineInfo()).toString());
        }

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "user");
        httpUtil = new HttpUtil(context);
        // Same endpoint, now with type=user; its list goes to tPersonMenuList and its reply to
        // category_person_menu.
        result = httpUtil.executeGet(categoryUrl, params);
        sharedpreferencesutil = SharedPreferencesUtil.getInstance(context);
        Logger.log((new StringBuilder()).append("result:").append(result).toString());
        try
        {
            JSONObject jsonobject = JSON.parseObject(result);
            if ("0".equals(jsonobject.get("ret").toString()))
            {
                filterManage.tPersonMenuList = JSON.parseArray(jsonobject.getJSONObject("data").getString("category_list"), CategoryMenu.class);
                sharedpreferencesutil.saveString("category_person_menu", result);
            }
        }
        catch (Exception exception1)
        {
            Logger.log((new StringBuilder()).append("解析json异常：").append(exception1.getMessage()).append(Logger.getLineInfo()).toString());
        }
    }
}
