package com.ximalaya.ting.android.model.personal_setting;

import java.io.Serializable;

/**
 * 用户绑定的一个第三方账号(新浪微博、QQ、人人), 也用于找好友时的未注册好友
 */
public class ThirdPartyUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 第三方类型: "1" 新浪, "2" QQ, "3" 人人 */
	public String thirdpartyId;

	/** 第三方名称, 如 tSina、tQQ、qzone */
	public String thirdpartyName;

	/** 第三方账号的用户ID */
	public String thirdpartyUid;

	/** 第三方账号的昵称 */
	public String thirdpartyNickname;

	public String nickname;

	/** 绑定是否已过期 */
	public boolean isExpired;

	/** 喜欢声音时是否同步到该账号 */
	public boolean webFavorite;

	/**
	 * 第三方类型, 即 thirdpartyId
	 */
	public String getIdentity() {
		return thirdpartyId;
	}

	public boolean isExpired() {
		return isExpired;
	}

	public void setWebFavorite(boolean webFavorite) {
		this.webFavorite = webFavorite;
	}
}
