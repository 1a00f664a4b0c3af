package com.ximalaya.ting.android.model.personal_info;

import com.ximalaya.ting.android.model.BaseModel;

/**
 * 用户资料(个人资料页、关注/粉丝列表)
 */
public class UserInfoModel extends BaseModel {

	public long uid;

	public String nickname;

	/** 头像 */
	public String smallLogo;

	public String personDescribe;

	public boolean isVerified;

	/** 当前用户是否已关注 */
	public boolean isFollowed;

	/** 声音数 */
	public int tracks;

	/** 粉丝数 */
	public int followers;

	/** 绑定的手机号 */
	public String mPhone;

	public boolean isVMobile;

	public String email;

	/** 邮箱是否已验证 */
	public boolean isVEmail;

	public long getUid() {
		return uid;
	}

	public String getNickname() {
		return nickname;
	}

	public String getSmallLogo() {
		return smallLogo;
	}
}
