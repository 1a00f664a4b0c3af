/*
 * Holds the logged-in user in a process-wide singleton that is created lazily with double-checked
 * locking. setUser does nothing while the application context is absent. Otherwise it binds push
 * clients for a user with a non-empty token, stores the user (which may be null) and calls
 * ScoreManage.getInstance.
 */
package com.ximalaya.ting.android.modelmanage;

import android.text.TextUtils;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;

/**
 * 此类用于保存及管理用户信息
 *
 */

public class UserInfoMannage {

	private static UserInfoMannage userInfoManager = null;
	private LoginInfoModel user;

	private UserInfoMannage(){

	}

	public static UserInfoMannage getInstance() {
		if (userInfoManager == null) {
			synchronized (UserInfoMannage.class) {
				if (userInfoManager == null) {
					userInfoManager = new UserInfoMannage();
				}
			}
		}
		return userInfoManager;
	}

	public LoginInfoModel getUser() {
		return user;
	}

	public void setUser(final LoginInfoModel user) {
		if (MyApplication.getAppContext() != null){
			if(user != null && !TextUtils.isEmpty(user.token)){
				MyApplication myApplication = (MyApplication) MyApplication.getAppContext();
				myApplication.bindPushClients();
			}
			this.user = user;

			ScoreManage.getInstance(MyApplication.getAppContext());
		}
	}

	/**
	 * 是否为当前登录的用户
	 */
	public boolean isCurrentUser(long uid) {
		// Only the uid is compared, so a stored user without a token can still match.
		return user != null && user.uid == uid;
	}

	// 判断是否已经登录
	public static boolean hasLogined(){
		// Being logged in requires both a stored user and a non-empty token, which is stricter
		// than getUser being non-null.
		return (getInstance().getUser() != null)
				&& !TextUtils.isEmpty(getInstance().getUser().token);
	}
}
