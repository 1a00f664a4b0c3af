package com.ximalaya.ting.android.model.broadcast;

/**
 * 主播分组里的一个主播
 */
public class FindingsBroadcasterItemListModel {

	public long uid;

	public String nickname;

	public String smallLogo;

	/** 当前用户是否已关注 */
	public boolean is_follow;

	/**
	 * 以 uid 表示, 拼接 uid 列表时用
	 */
	@Override
	public String toString() {
		return String.valueOf(uid);
	}
}
