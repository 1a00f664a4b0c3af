/*
 * A post record with bean accessors and three lookups that return image URLs by group index and
 * position. CommentModel.convert copies most of its fields into a comment. The flags isTop and
 * isPrime are set through setIsTop and setIsPrime, while their getters drop the get prefix.
 */
package com.ximalaya.ting.android.model.zone;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.List;

public class PostModel extends BaseModel {
	private long id;
	private boolean isTop;
	private boolean isPrime;
	private boolean canBeDeleted;
	private long createdTime;
	private long updatedTime;
	private String title;
	private String content;
	private int numOfComments;
	private boolean isContentIntact;
	private long timeline;
	private Poster poster;
	/**
	 * Uses the same nested layout as in CommentModel: the outer index picks a group, and inner
	 * positions 0, 1 and 2 hold the small, mid and big URLs. It stays null until set.
	 */
	private List<List<ImageInfo>> images;
	private int topType;
	private long zoneId;

	public PostModel() {
		super();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isTop() {
		return isTop;
	}

	public void setIsTop(boolean isTop) {
		this.isTop = isTop;
	}

	public boolean isPrime() {
		return isPrime;
	}

	public void setIsPrime(boolean isPrime) {
		this.isPrime = isPrime;
	}

	public boolean isCanBeDeleted() {
		return canBeDeleted;
	}

	public void setCanBeDeleted(boolean canBeDeleted) {
		this.canBeDeleted = canBeDeleted;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(long createdTime) {
		this.createdTime = createdTime;
	}

	public long getUpdatedTime() {
		return updatedTime;
	}

	public void setUpdatedTime(long updatedTime) {
		this.updatedTime = updatedTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNumOfComments() {
		return numOfComments;
	}

	public void setNumOfComments(int numOfComments) {
		this.numOfComments = numOfComments;
	}

	public boolean isContentIntact() {
		return isContentIntact;
	}

	public void setIsContentIntact(boolean isContentIntact) {
		this.isContentIntact = isContentIntact;
	}

	public long getTimeline() {
		return timeline;
	}

	public void setTimeline(long timeline) {
		this.timeline = timeline;
	}

	public Poster getPoster() {
		return poster;
	}

	public void setPoster(Poster poster) {
		this.poster = poster;
	}

	public List<List<ImageInfo>> getImages() {
		return images;
	}

	public void setImages(List<List<ImageInfo>> images) {
		this.images = images;
	}

	public int getTopType() {
		return topType;
	}

	public void setTopType(int topType) {
		this.topType = topType;
	}

	public long getZoneId() {
		return zoneId;
	}

	public void setZoneId(long zoneId) {
		this.zoneId = zoneId;
	}

	/**
	 * Returns null when images is null or empty, when index is past the last group, or when the
	 * chosen group is null or empty. Otherwise it returns the group's first URL.
	 */
	public String getImgSmall(int index) {
		String url = null;
		if (null != images && !images.isEmpty() && (index + 1 <= images.size())) {
			List<ImageInfo> imgs = images.get(index);
			if (null != imgs && !imgs.isEmpty()) {
				url = imgs.get(0).getImageUrl();
			}
		}
		return url;
	}

	/**
	 * Makes the same checks as getImgSmall, but the group needs at least two entries; for a group
	 * of size 1 this returns null.
	 */
	public String getImgMid(int index) {
		String url = null;
		if (null != images && !images.isEmpty() && (index + 1 <= images.size())) {
			List<ImageInfo> imgs = images.get(index);
			if (null != imgs && imgs.size() > 1) {
				url = imgs.get(1).getImageUrl();
			}
		}
		return url;
	}

	/**
	 * Reads position 2, so a group must have three or more entries. With three groups and index 3,
	 * the size check fails and null is returned.
	 */
	public String getImgBig(int index) {
		String url = null;
		if (null != images && !images.isEmpty() && (index + 1 <= images.size())) {
			List<ImageInfo> imgs = images.get(index);
			if (null != imgs && imgs.size() > 2) {
				url = imgs.get(2).getImageUrl();
			}
		}
		return url;
	}
}
