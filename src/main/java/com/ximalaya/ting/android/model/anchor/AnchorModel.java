package com.ximalaya.ting.android.model.anchor;

import java.util.List;

/**
 * 电台推荐的主播及其声音, 连同上次听到的位置
 */
public class AnchorModel {

	private long uid;

	private String nickname;

	/** 认证头衔 */
	private String ptitle;

	private String personalSignature;

	private boolean isVerified;

	private boolean isFollowed;

	private int followers;

	private int followings;

	private int tracks;

	/** 最新的声音 */
	private Track lastTrack;

	/** 主播的声音, 播放时才加载 */
	private List<Track> trackList;

	/** 上次听到第几个声音 */
	private int historyPosition;

	/** 上次收听的时间 */
	private long historyTime;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPtitle() {
		return ptitle;
	}

	public void setPtitle(String ptitle) {
		this.ptitle = ptitle;
	}

	public String getPersonalSignature() {
		return personalSignature;
	}

	public void setPersonalSignature(String personalSignature) {
		this.personalSignature = personalSignature;
	}

	public boolean getIsVerified() {
		return isVerified;
	}

	public void setIsVerified(boolean isVerified) {
		this.isVerified = isVerified;
	}

	public boolean getIsFollowed() {
		return isFollowed;
	}

	public void setIsFollowed(boolean isFollowed) {
		this.isFollowed = isFollowed;
	}

	public int getFollowers() {
		return followers;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public int getFollowings() {
		return followings;
	}

	public void setFollowings(int followings) {
		this.followings = followings;
	}

	public int getTracks() {
		return tracks;
	}

	public void setTracks(int tracks) {
		this.tracks = tracks;
	}

	public Track getLastTrack() {
		return lastTrack;
	}

	public void setLastTrack(Track lastTrack) {
		this.lastTrack = lastTrack;
	}

	public List<Track> getTrackList() {
		return trackList;
	}

	public void setTrackList(List<Track> trackList) {
		this.trackList = trackList;
	}

	public int getHistoryPosition() {
		return historyPosition;
	}

	public void setHistoryPosition(int historyPosition) {
		this.historyPosition = historyPosition;
	}

	public long getHistoryTime() {
		return historyTime;
	}

	public void setHistoryTime(long historyTime) {
		this.historyTime = historyTime;
	}

	/**
	 * 上次听到的位置; 不在当前声音列表范围内时从 0 开始
	 */
	public int getValidHistoryPosition() {
		if (trackList == null || historyPosition < 0 || historyPosition >= trackList.size()) {
			return 0;
		}
		return historyPosition;
	}
}
