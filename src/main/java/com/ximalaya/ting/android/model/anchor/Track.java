package com.ximalaya.ting.android.model.anchor;

/**
 * 电台主播的一个声音
 */
public class Track {

	private long trackId;

	private String title;

	private String coverLarge;

	private String playPath32;

	private String playPath64;

	private long uid;

	/** 时长(秒) */
	private Long duration;

	private int anchorType;

	public long getTrackId() {
		return trackId;
	}

	public void setTrackId(long trackId) {
		this.trackId = trackId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverLarge() {
		return coverLarge;
	}

	public void setCoverLarge(String coverLarge) {
		this.coverLarge = coverLarge;
	}

	public String getPlayPath32() {
		return playPath32;
	}

	public void setPlayPath32(String playPath32) {
		this.playPath32 = playPath32;
	}

	public String getPlayPath64() {
		return playPath64;
	}

	public void setPlayPath64(String playPath64) {
		this.playPath64 = playPath64;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public Long getDuration() {
		return duration;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public int getAnchorType() {
		return anchorType;
	}

	public void setAnchorType(int anchorType) {
		this.anchorType = anchorType;
	}
}
