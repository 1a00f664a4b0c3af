package com.ximalaya.ting.android.model.broadcast;

import com.ximalaya.ting.android.model.sound.SoundInfoNew;

import java.util.List;

/**
 * 发现页主播列表里的一个主播
 */
public class Broadcaster {

	public long uid;

	public String nickname;

	public String personDescribe;

	/** 290 宽的头像 */
	public String user_cover_path_290;

	public boolean isVerified;

	/** 当前用户是否已关注 */
	public boolean is_follow;

	public int followers_counts;

	public int tracks_counts;

	/** 主播的声音, 播放时才加载 */
	public List<SoundInfoNew> tracks;
}
