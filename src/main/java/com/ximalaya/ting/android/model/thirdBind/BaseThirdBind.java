package com.ximalaya.ting.android.model.thirdBind;

import com.ximalaya.ting.android.model.BaseModel;

/**
 *第三方绑定基类
 */
public class BaseThirdBind extends BaseModel {

	/** 第三方账号id */
	public String thirdpartyId;
	
	/** 绑定账号的类型 **/
	public String thirdpartyName;

	/** 绑定的本机id */
	public Long thirdpartyUid;
	
	/** 绑定的账号昵称 */
	public String thirdpartyNickname;
	
	/** 绑定的账号主页 */
	public String homePage;
	
	/** 绑定是否过期 */
	public Boolean isExpired;
	
}
