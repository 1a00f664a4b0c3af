package com.ximalaya.ting.android.model.personal_info;

/**
 * 第三方账号里已在本应用注册的好友
 */
public class ThirdPartyInfo {

	public long uid;

	public String nickname;
}
