/*
 * Provides the category tag menus for sounds and for persons, kept in memory after the first
 * non-empty parse. Each getter reads JSON from shared preferences and falls back to a bundled
 * asset under data/ when nothing is stored. It then takes data.category_list as the list.
 * updateMenuTag starts a CategoryMenuLoadThread bound to this manager at most once per instance.
 */
package com.ximalaya.ting.android.modelmanage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.category.CategoryMenu;
import com.ximalaya.ting.android.util.FileOption;
import com.ximalaya.ting.android.util.Logger;

import java.util.List;

/**
 * 分类标签管理
 *
 */
public class FilterManage {
	private static FilterManage filterManage = null;// 管理对象
	List<CategoryMenu> tSoundMenuList;//声音标签
	List<CategoryMenu> tPersonMenuList;//人标签
	/**
	 * Set before the thread starts, so repeated updateMenuTag calls start only one thread.
	 */
	private boolean hasLoad = false;

	private FilterManage() {

	}

	/**
	 * 获取过滤管理对象
	 * 
	 * @return 过滤对象
	 */
	public static FilterManage getInstance() {
		if (filterManage == null) {
			synchronized (UserInfoMannage.class) {
				filterManage = new FilterManage();
			}
		}
		return filterManage;
	}

	public List<CategoryMenu> getPersonMenuTag(Context con){
		// The cached list is reused only when non-empty; a null or empty result is re-read and
		// re-parsed on every call.
		if(tPersonMenuList!=null&&tPersonMenuList.size()>0){
			return tPersonMenuList;
		}
		String categoryTag = SharedPreferencesUtil.getInstance(con).getString("category_person_menu");
        if(categoryTag==null||"".equals(categoryTag)){
        	categoryTag=FileOption.readAssetFileData(con,"data/"+"category_person_menu");
		}

		// On a parse failure the field keeps its previous value, null or empty, and that value is
		// returned.
		try {
			// 解析数据
			JSONObject json = JSON.parseObject(categoryTag);
			json = json.getJSONObject("data");
			tPersonMenuList = JSON.parseArray(json.getString("category_list"),CategoryMenu.class);
		} catch (Exception e) {
			Logger.log(e.getMessage() + Logger.getLineInfo());
		}
		return tPersonMenuList;
	}

	/**
	 * 获取标签列表
	 * @param con
	 * @return
	 */
	public List<CategoryMenu> getSoundMenuTag(Context con) {
		if(tSoundMenuList!=null&&tSoundMenuList.size()>0){
			return tSoundMenuList;
		}
		String categoryTag = SharedPreferencesUtil.getInstance(con).getString("category_tag_menu");
        if(categoryTag==null||"".equals(categoryTag)){
        	categoryTag=FileOption.readAssetFileData(con,"data/"+"category_tag_menu");
		}

		try {
			// 解析数据
			JSONObject json = JSON.parseObject(categoryTag);
			json = json.getJSONObject("data");
			tSoundMenuList = JSON.parseArray(json.getString("category_list"),CategoryMenu.class);
		} catch (Exception e) {
			Logger.log(e.getMessage() + Logger.getLineInfo());
		}
		return tSoundMenuList;

	}


	/**
	 * 加载菜单标签（只启动一次）
	 */
	public void updateMenuTag(){

		if (!hasLoad) {
			hasLoad = true;
			Thread thread =new CategoryMenuLoadThread(this);
			thread.start();
		}
	}

}
