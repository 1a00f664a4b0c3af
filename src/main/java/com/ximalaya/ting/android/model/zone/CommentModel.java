/*
 * A comment record with bean accessors, plus a static convert that builds a comment from a
 * PostModel and three lookups that pick image URLs by position. Images are a list of groups, and
 * within each group positions 0, 1 and 2 back getImgSmall, getImgMid and getImgBig. A comment may
 * hold another CommentModel as its parent, and convert marks its result as a main post with floor
 * zero.
 */
package com.ximalaya.ting.android.model.zone;

import com.ximalaya.ting.android.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class CommentModel extends BaseModel {
	private long id;
	private boolean canBeDeleted;
	private long createdTime;
	private long updatedTime;
	private String content;
	private int numOfFloor;
	private int numOfComments;
	private long parentCommentId;
	private long groupId;
	private long timeline;
	private Poster poster;
	/**
	 * The outer index selects a group, as passed to getImgSmall and its siblings; inner positions
	 * 0, 1 and 2 are read as the small, mid and big URLs.
	 */
	private List<List<ImageInfo>> images;
	private boolean isMainPost;
	private String title;
	private CommentModel parentComment;
	private long zoneCreatorId;

	public CommentModel() {
		super();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNumOfFloor() {
		return numOfFloor;
	}

	public void setNumOfFloor(int numOfFloor) {
		this.numOfFloor = numOfFloor;
	}

	public int getNumOfComments() {
		return numOfComments;
	}

	public void setNumOfComments(int numOfComments) {
		this.numOfComments = numOfComments;
	}

	public long getParentCommentId() {
		return parentCommentId;
	}

	public void setParentCommentId(long parentCommentId) {
		this.parentCommentId = parentCommentId;
	}

	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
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

	public boolean isMainPost() {
		return isMainPost;
	}

	public void setMainPost(boolean isMainPost) {
		this.isMainPost = isMainPost;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getZoneCreatorId() {
		return zoneCreatorId;
	}

	public void setZoneCreatorId(long zoneCreatorId) {
		this.zoneCreatorId = zoneCreatorId;
	}

	public CommentModel getParentComment() {
		return parentComment;
	}

	public void setParentComment(CommentModel parentComment) {
		this.parentComment = parentComment;
	}

	/**
	 * Returns null for a null post. Otherwise copies id, deletability, content, times, comment
	 * count and title, and sets floor to 0 and main-post to true. The parent, group and zone
	 * creator fields keep their defaults, and the post's top, prime, topType, zoneId and
	 * content-intact values are not carried over.
	 */
	public static CommentModel convert(PostModel model) {
		if (model == null) {
			return null;
		}
		CommentModel comment = new CommentModel();
		comment.setId(model.getId());
		comment.setCanBeDeleted(model.isCanBeDeleted());
		comment.setContent(model.getContent());
		comment.setCreatedTime(model.getCreatedTime());
		comment.setUpdatedTime(model.getUpdatedTime());
		comment.setNumOfFloor(0);
		comment.setNumOfComments(model.getNumOfComments());
		comment.setTimeline(model.getTimeline());
		comment.setTitle(model.getTitle());

		comment.setMainPost(true);
		// The poster is always created, so callers get a non-null Poster even when the post has
		// none. When the post has one, only its nickname, small logo and uid are copied.
		comment.setPoster(new Poster());
		if (model.getPoster() != null) {
			comment.getPoster().setNickname(model.getPoster().getNickname());
			comment.getPoster().setSmallLogo(model.getPoster().getSmallLogo());
			comment.getPoster().setUid(model.getPoster().getUid());
		}
		// Images are copied into new lists and new ImageInfo objects holding height, width and
		// URL, so later edits to the post's lists do not reach this comment. A null image list on
		// the post leaves this one null.
		if (model.getImages() != null) {
			comment.images = new ArrayList<List<ImageInfo>>();
			for (List<ImageInfo> oimgs : model.getImages()) {
				List<ImageInfo> imgs = new ArrayList<ImageInfo>();
				for (ImageInfo oimg : oimgs) {
					ImageInfo img = new ImageInfo();
					img.setHeight(oimg.getHeight());
					img.setWidth(oimg.getWidth());
					img.setImageUrl(oimg.getImageUrl());
					imgs.add(img);
				}
				comment.images.add(imgs);
			}
		}

		return comment;
	}

	public String getImgSmall(int index) {
		String url = null;
		// The check index + 1 <= size means index < size. For example, with two groups index 1
		// passes, while index 2 skips the read and returns null.
		if (null != images && !images.isEmpty() && (index + 1 <= images.size())) {
			List<ImageInfo> imgs = images.get(index);
			// Any non-empty group has a small URL at position 0. With a group of size 2 this
			// returns its first URL, while getImgBig returns null for the same group.
			if (null != imgs && !imgs.isEmpty()) {
				url = imgs.get(0).getImageUrl();
			}
		}
		return url;
	}

	public String getImgMid(int index) {
		String url = null;
		if (null != images && !images.isEmpty() && (index + 1 <= images.size())) {
			List<ImageInfo> imgs = images.get(index);
			// Needs at least two entries, since the mid URL is at position 1.
			if (null != imgs && imgs.size() > 1) {
				url = imgs.get(1).getImageUrl();
			}
		}
		return url;
	}

	public String getImgBig(int index) {
		String url = null;
		if (null != images && !images.isEmpty() && (index + 1 <= images.size())) {
			List<ImageInfo> imgs = images.get(index);
			// Needs at least three entries; a shorter group yields null rather than an exception.
			if (null != imgs && imgs.size() > 2) {
				url = imgs.get(2).getImageUrl();
			}
		}
		return url;
	}
}
