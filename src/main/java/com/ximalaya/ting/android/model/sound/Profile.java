package com.ximalaya.ting.android.model.sound;

/**
 * User profile mirrored from the server; login ban start and end are kept as strings, not parsed
 * times.
 */
public class Profile {

	/** 用户id */
	public long		uid;

	/** 第三方昵称 */
	public String	ThirdpartyName;

	/** 注册类型 */
	public String	registerCategory;

	/** 账号别名 */
	public String	account;

	/** 昵称 */
	public String	nickname;

	/** 手机号码 */
	public String	mobile;

	/** 是否被禁用 */
	public boolean	isLoginBan;

	/** 禁用开始时间 */
	public String	loginBanStart;

	/** 禁止结束时间 */
	public String	loginBanEnd;

	/** 用户是否已删除 */
	public boolean	isDeleted;

	/** 个人信息是否完整 */
	public boolean	isCompleted;

	/** 邮箱 */
	public String	email;

	/** 是否已验证邮箱 */
	public boolean	isVEmail;

	/** 是否已验证手机 */
	public boolean	isVMobile;

	/** 小头像 */
	public String	logoPic;

	/** 大头像 */
	public String	backgroundPic;

	/** 地区 */
	public String	province;

	/** 国家 */
	public String	country;

	/** 城镇 */
	public String	city;

	/** 个人简介 */
	public String	personDescribe;

	/** 是否是机器人账号 */
	public boolean	isRobot;

	/** 是否加入黑名单 */
	public boolean	isInBlackList;

	/** 创建时间 */
	public String	createdTime;

	/** 是否是V认证用户 */
	public boolean	isVerified;

	/** V认证类别ID */
	public int		vCategoryId;

	/** V认证标签 */
	public String	vTags;

	/** v认证公司 */
	public String	vCompany;

	/** 是否是新手引导 */
	public boolean	isGuideCompleted;

	/** 个性签名 */
	public String	personalSignature;

	/** 是否完成头像任务 */
	public boolean	taskCompleteProfile;

	/** 是否完成关注任务 */
	public boolean	taskFollow;

	/** 是否完成邮箱任务 */
	public boolean	taskEmail;

	/** 是否完成app下载 */
	public boolean	taskDownloadApp;

	/**
	 * The guide flags record whether each guide panel has been handled for this user.
	 */
	public boolean	guideSharePanel;

	public boolean	guideVoicePanel;

	public boolean	guidePlayPanel;

	public String	ptitle;

	public String	town;
}
