package com.ximalaya.ting.android.model.broadcast;

import com.ximalaya.ting.android.model.sound.SoundInfoNew;

import java.util.List;

/**
 * 一个个人电台(主播)
 */
public class StationModel {

	public long uid;

	public String nickname;

	public String smallLogo;

	public String largeLogo;

	public String personDescribe;

	public boolean isVerified;

	/** 当前用户是否已关注 */
	public boolean isFollowed;

	public int followersCounts;

	public int tracksCounts;

	/** 电台的声音, 播放时才加载 */
	public List<SoundInfoNew> tracks;
}
