/*
 * Album fields plus BaseModel's ret and msg, so a single album result carries its status;
 * categoryId is an int here, unlike AlbumModel's long.
 */
package com.ximalaya.ting.android.model.album;

import com.ximalaya.ting.android.model.BaseModel;

public class BaseAlbumModel extends BaseModel {
	public long albumId;
	public String title;
	public String intro;
	public String coverLarge;
	public String coverSmall;
	public String coverWebLarge;
	public long uid;
	public String avatarPath;
	public String nickname;
	public String tags;
	public long createdAt;
	public long updatedAt;
	public int shares;
	public int tracks;
	public boolean isVerified;
	/**
	 * 表示该专辑是否被当前用户收藏了
	 */
	public boolean isFavorite;
	public int categoryId;
	/**
	 * 表示该专辑下，当前用户是否已经听过该专辑的所有声音
	 */
	public boolean hasNew;
	
}
