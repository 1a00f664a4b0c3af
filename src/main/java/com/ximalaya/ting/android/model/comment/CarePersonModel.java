package com.ximalaya.ting.android.model.comment;

/**
 * 评论时可以 @ 的关注的人
 */
public class CarePersonModel {

	public long uid;

	public String nickname;

	public String smallLogo;

	public boolean isVerified;

	/** false 表示正在加载的占位项 */
	public boolean flag = true;
}
