package com.ximalaya.ting.android.model.sound;

import com.ximalaya.ting.android.model.BaseModel;
import com.ximalaya.ting.android.model.Likeable;

/**
 * 用户空间里的一条声音(发布的、喜欢的), 录音也由此扩展
 */
public class SoundModel extends BaseModel implements Likeable {

	public long trackId;

	public String title;

	public String intro;

	public String tags;

	public long categoryId;

	public String playUrl32;

	public String playUrl64;

	public String coverSmall;

	public String coverLarge;

	/** 时长(秒) */
	public double duration;

	public long createdAt;

	public long updatedAt;

	public long uid;

	public String nickname;

	public long albumId;

	public String albumTitle;

	public long orderNum;

	public int playtimes;

	public int likes;

	public int comments;

	public int shares;

	public boolean isLike;

	public boolean isRelay;

	public boolean isPublic;

	public boolean isPlaying;

	/** 1 原创, 2 采集 */
	public int userSource;

	/** 转码状态: 0 处理中, 1 失败, 2 完成 */
	public int processState;

	/** 2 为转采 */
	public int opType;

	/** 转采时原声音的主播 */
	public long refUid;

	public String refNickname;

	public String refSmallLogo;

	/** 转采时附的话 */
	public String commentContent;

	/** 下载ID, -1 表示还不能下载 */
	public long download_id;

	/** 音频文件长度(字节) */
	public long audioFileLen;

	/** 本地音频文件路径 */
	private String audioPath;

	public String getAudioPath() {
		return audioPath;
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	/**
	 * 喜欢即 isLike
	 */
	@Override
	public boolean isLiked() {
		return isLike;
	}

	@Override
	public void toggleLikeStatus() {
		isLike = !isLike;
	}

	@Override
	public long getId() {
		return trackId;
	}
}
