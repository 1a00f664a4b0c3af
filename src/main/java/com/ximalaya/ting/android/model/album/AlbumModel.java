/*
 * Serializable album data for listings and recommendations, where equality is decided by the album
 * id alone.
 */
package com.ximalaya.ting.android.model.album;

import java.io.Serializable;

/**
 * 专辑基础数据(相关推荐时只用了部分最简参数)
 */
public class AlbumModel implements Serializable {
	
	/**
	 * Fixed version so serialized albums stay readable while the fields are compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 封面大图 */
	public String coverLarge;

	/** 专辑ID */
	public long albumId;

	/** 分享次数 */
	public int shares;

	/** 标签 */
	public String tags;

	/** 创建时间(timestamp) */
	public long createdAt;

	/** 简介 */
	public String intro;

	/** 184x116 */
	public String coverWebLarge;

	public boolean isVerified;

	/** 更新时间(timestamp)  */
	public long updatedAt;

	/** 头像地址  */
	public String avatarPath;

	/** 分类ID  */
	public long categoryId;

	/** 主播ID  */
	public long uid;

	/** 专辑名称   */
	public String title;

	/** 根据本用户是否订阅过而返回的值(新增参数) */
	public boolean isFavorite;

	/** 最新声音更新时间 */
	public long lastUptrackAt;

	public int status = 1;

	public boolean hasNew;

	public int playTimes;

	public int tracks;

	public int zoneId;

	public String nickname;

	public String coverSmall;

	/**
	 * True for the same instance, or for another AlbumModel with the same non-zero albumId. Two
	 * albums both with albumId 0 are unequal unless they are one object: a.albumId=0 and
	 * b.albumId=0 give false. hashCode is not overridden here.
	 */
	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		
		if(o != null){
			if(o == this){
				isEquals = true;
			}
			
			if(o instanceof AlbumModel){
				if(albumId != 0 && albumId == ((AlbumModel)o).albumId){
					isEquals = true;
				}
			}
		}
		
		return isEquals;
	}
}
