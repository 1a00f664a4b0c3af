package com.ximalaya.ting.android.model.zone;

import java.io.Serializable;

/**
 * 一个圈子
 */
public class ZoneModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;

	private String displayName;

	private String description;

	private String imageUrl;

	private int numOfMembers;

	private int numOfPosts;

	private long timeline;

	/** 圈主 */
	private Poster owner;

	/** 当前用户在圈子里的身份 */
	private RoleInfo myZone;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getNumOfMembers() {
		return numOfMembers;
	}

	public void setNumOfMembers(int numOfMembers) {
		this.numOfMembers = numOfMembers;
	}

	public int getNumOfPosts() {
		return numOfPosts;
	}

	public void setNumOfPosts(int numOfPosts) {
		this.numOfPosts = numOfPosts;
	}

	public long getTimeline() {
		return timeline;
	}

	public void setTimeline(long timeline) {
		this.timeline = timeline;
	}

	public Poster getOwner() {
		return owner;
	}

	public void setOwner(Poster owner) {
		this.owner = owner;
	}

	public RoleInfo getMyZone() {
		return myZone;
	}

	public void setMyZone(RoleInfo myZone) {
		this.myZone = myZone;
	}
}
