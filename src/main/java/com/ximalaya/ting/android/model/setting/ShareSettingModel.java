package com.ximalaya.ting.android.model.setting;

/**
 * 一个第三方账号的分享设置: 哪些操作同步分享
 */
public class ShareSettingModel {

	/** 1 新浪, 2 QQ(用 thirdpartyName 区分 tQQ 与 qzone), 3 人人 */
	public int thirdpartyId;

	public String thirdpartyName;

	/** 发布声音时分享 */
	public boolean webTrack;

	/** 喜欢声音时分享 */
	public boolean webFavorite;

	/** 评论时分享 */
	public boolean webComment;

	/** 发布专辑时分享 */
	public boolean webAlbum;

	/** 转采时分享 */
	public boolean relay;
}
