package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

/**
 * 声音详情接口的返回, 转成 SoundDetails 后播放
 */
public class SoundDetailModel extends BaseModel {

	public long trackId;

	public String title;

	public String tags;

	public String intro;

	public long uid;

	public String nickname;

	public String smallLogo;

	public String coverSmall;

	public String coverLarge;

	public long albumId;

	public String albumTitle;

	public int categoryId;

	public String categoryName;

	public String playUrl32;

	public String playUrl64;

	public long createdAt;

	public double duration;

	public int processState;

	public boolean isLike;

	public boolean isRelay;

	public boolean isPublic;

	public boolean isFollowed;

	public int likes;

	public int comments;

	public int playtimes;

	public int shares;

	/** 2 为转采 */
	public int opType;

	public long refUid;

	public String refNickname;

	public String refSmallLogo;

	public String commentContent;

	/** 此处为字符型id */
	public String commentId;

	public List<Integer> trackBlocks;

	public Comment firstComment;
}
