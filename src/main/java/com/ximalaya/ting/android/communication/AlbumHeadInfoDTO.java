package com.ximalaya.ting.android.communication;

/**
 * 下载时记下的声音所属专辑
 */
public class AlbumHeadInfoDTO {

	public long albumId;

	public String title;

	public String coverSmall;

	/** 主播 */
	public long uid;

	public String nickname;

	/** 主播头像 */
	public String avatarPath;
}
