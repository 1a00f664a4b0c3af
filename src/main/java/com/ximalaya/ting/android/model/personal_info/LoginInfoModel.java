package com.ximalaya.ting.android.model.personal_info;

import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;

import java.util.List;

/**
 * 登录返回的当前用户(以 JSON 存于偏好 "loginforesult")
 */
public class LoginInfoModel extends UserInfoModel {

	/** 登录凭证, 为空表示未登录 */
	public String token;

	/** 登录用的账号 */
	public String account;

	public String password;

	/** 第三方登录时的第三方类型, 0 表示账号登录 */
	public int loginFromId;

	public String mobileSmallLogo;

	public String mobileMiddleLogo;

	public String mobileLargeLogo;

	/** 绑定的第三方账号 */
	public List<ThirdPartyUserInfo> bindStatus;

	/**
	 * 当前登录会话的凭证
	 */
	public String getSessionId() {
		return token;
	}
}
