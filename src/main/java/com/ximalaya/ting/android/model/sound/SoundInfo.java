package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.Likeable;

/**
 * 一条声音的播放信息: 播放列表、播放历史、下载记录共用
 */
public class SoundInfo implements Likeable {

	/** 声音ID */
	public long trackId;

	public String title;

	/** 低音质播放地址 */
	public String playUrl32;

	/** 高音质播放地址 */
	public String playUrl64;

	/** 下载地址 */
	public String downLoadUrl;

	public String coverSmall;

	public String coverLarge;

	/** 文件大小(字节) */
	public long filesize;

	/** 时长(秒) */
	public double duration;

	/** 创建时间(timestamp) */
	public long create_at;

	/** 在专辑中的序号 */
	public long orderNum;

	public int status;

	/** 主播ID */
	public long uid;

	public String nickname;

	/** 主播头像 */
	public String userCoverPath;

	public long albumId;

	public String albumName;

	public String albumCoverPath;

	/** 声音实际所属的专辑ID(播放列表不按专辑时另存) */
	public long actualAlbumId;

	public int plays_counts;

	public int favorites_counts;

	public int comments_counts;

	public int shares_counts;

	/** 当前用户是否喜欢过 */
	public boolean is_favorited;

	/** 当前用户是否转采过 */
	public boolean isRelay;

	public boolean isPublic;

	/** 1 原创, 2 采集 */
	public int user_source;

	public boolean is_playing;

	/** 上次听到的位置(毫秒) */
	public long history_listener;

	/** 上次播放时记下的时长(毫秒) */
	public long history_duration;

	/** 电台主播的类型 */
	public int anchorType;

	/** 播放列表中标记为新更新 */
	private boolean isNew;

	public SoundInfo() {
	}

	/**
	 * 复制构造: 复制全部字段
	 */
	public SoundInfo(SoundInfo info) {
		trackId = info.trackId;
		title = info.title;
		playUrl32 = info.playUrl32;
		playUrl64 = info.playUrl64;
		downLoadUrl = info.downLoadUrl;
		coverSmall = info.coverSmall;
		coverLarge = info.coverLarge;
		filesize = info.filesize;
		duration = info.duration;
		create_at = info.create_at;
		orderNum = info.orderNum;
		status = info.status;
		uid = info.uid;
		nickname = info.nickname;
		userCoverPath = info.userCoverPath;
		albumId = info.albumId;
		albumName = info.albumName;
		albumCoverPath = info.albumCoverPath;
		actualAlbumId = info.actualAlbumId;
		plays_counts = info.plays_counts;
		favorites_counts = info.favorites_counts;
		comments_counts = info.comments_counts;
		shares_counts = info.shares_counts;
		is_favorited = info.is_favorited;
		isRelay = info.isRelay;
		isPublic = info.isPublic;
		user_source = info.user_source;
		is_playing = info.is_playing;
		history_listener = info.history_listener;
		history_duration = info.history_duration;
		anchorType = info.anchorType;
		isNew = info.isNew;
	}

	/**
	 * 声音所属的真实专辑: 另存过 actualAlbumId 时取它, 否则取 albumId
	 */
	public long getRealAlubmId() {
		return actualAlbumId != 0 ? actualAlbumId : albumId;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setIsNew(boolean isNew) {
		this.isNew = isNew;
	}

	/**
	 * 同一 trackId 即同一条声音
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SoundInfo)) {
			return false;
		}
		return trackId == ((SoundInfo) o).trackId;
	}

	@Override
	public int hashCode() {
		return (int) (trackId ^ (trackId >>> 32));
	}

	/**
	 * 喜欢即 is_favorited
	 */
	@Override
	public boolean isLiked() {
		return is_favorited;
	}

	@Override
	public void toggleLikeStatus() {
		is_favorited = !is_favorited;
	}

	@Override
	public long getId() {
		return trackId;
	}
}
