package com.ximalaya.ting.android.model.message;

/**
 * 评论通知涉及的声音与评论
 */
public class SoundInCommentModel {

	public long trackId;

	public String trackTitle;

	public long trackUid;

	public String trackNickname;

	public String trackCoverPath;

	/** 评论ID */
	public long commentId;

	/** 被回复的评论ID */
	public String pcommentId;

	/** 被回复的评论内容 */
	public String pcommentContent;

	public long getTrackId() {
		return trackId;
	}

	public String getTrackTitle() {
		return trackTitle;
	}

	public String getTrackCoverPath() {
		return trackCoverPath;
	}

	public long getCommentId() {
		return commentId;
	}

	public String getPcommentId() {
		return pcommentId;
	}

	public String getPcommentContent() {
		return pcommentContent;
	}
}
