/*
 * Copies a user's new email, phone and verification flags into three places: the given
 * UserInfoModel, the user held by UserInfoMannage, and the login result cached as JSON in shared
 * preferences under "loginforesult". The cached JSON is parsed, updated and written back only when
 * its "ret" field is "0"; otherwise the stored string is left as it was.
 */
package com.ximalaya.ting.android.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.personal_info.UserInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

public class LoginInfoUtil {
	/**
	 * 重新设置用户信息,包含两个user对象,loginformobile中的user对象
	 * 
	 * @param mCon
	 * @param user
	 * @param newUser
	 */
	public static void refreshEmailAndPhone(Context mCon,   UserInfoModel user ,  UserInfoModel  newUser) {
		setEmailAndPhone(user, newUser);
		UserInfoMannage userInfoManage = UserInfoMannage.getInstance();
		if (userInfoManage != null) {
			if (userInfoManage.getUser() != null) {
				setEmailAndPhone(userInfoManage.getUser(), newUser);
			}
		}
		//更新share
		SharedPreferencesUtil sp = SharedPreferencesUtil.getInstance(mCon);
		String loginforMobile = sp.getString("loginforesult");
		if (loginforMobile != null && !"".equals(loginforMobile)) {
			LoginInfoModel userLoginInfo = parseLoginfo(loginforMobile);
			if (userLoginInfo != null) {
				LoginInfoModel model = userLoginInfo;
				// A LoginInfoModel is passed where a UserInfoModel is expected, so its own four
				// fields are overwritten before it is serialized again.
				setEmailAndPhone(model, newUser);
				String temp = JSON.toJSONString(model);
				sp.saveString("loginforesult",temp);
			}
		}
	}
	
	private static LoginInfoModel parseLoginfo(String loginforMobile){
		LoginInfoModel tempLoginInfo = null;
    	 try {
             JSONObject jb1 = JSON.parseObject(loginforMobile);
 			// A missing "ret" field throws, and the exception is caught, so the result is null and
 			// nothing is saved.
 			if( "0".equals(jb1.get("ret").toString())){
 				tempLoginInfo = JSON.parseObject(loginforMobile, LoginInfoModel.class);
 			}
         } catch (Exception e) {
        	 Logger.log("解析json异常：" + Logger.getLineInfo());
         }
    	 return tempLoginInfo;
    }

	private static void setEmailAndPhone(UserInfoModel model,
			UserInfoModel newUser) {
		UserInfoModel muser = model;
		// Both arguments must be non-null. Only these four fields are copied.
		muser.email = newUser.email;
		muser.isVEmail = newUser.isVEmail;
		muser.isVMobile = newUser.isVMobile;
		muser.mPhone = newUser.mPhone;
	}
}
