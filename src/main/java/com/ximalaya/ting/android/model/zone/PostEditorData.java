/*
 * Mutable holder for what the post editor is composing: ids of the user, zone and post, the reply
 * target, title, content and images. editComment starts true, and the image path list and upload
 * map start empty rather than null.
 */
package com.ximalaya.ting.android.model.zone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PostEditorData {
	private long uid;
	private long zoneId;
	private long postId;
	/**
	 * Defaults to true, so isEditComment reports true until setEditComment(false) is called.
	 */
	private boolean editComment = true;
	private long replyCommentId;
	private String replyPosterName;
	private String title;
	private String content;
	/**
	 * Getters return these collections themselves, so a caller adding paths or entries changes
	 * this object directly. Setters can replace them, including with null.
	 */
	private List<String> imagePaths = new ArrayList<String>();
	/**
	 * Keys and values are strings, and a put with an existing key replaces its value.
	 */
	private Map<String, String> uploadedImgs = new HashMap<String, String>();
	private long replyCommentGroupId;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public long getZoneId() {
		return zoneId;
	}

	public void setZoneId(long zoneId) {
		this.zoneId = zoneId;
	}

	public long getPostId() {
		return postId;
	}

	public void setPostId(long postId) {
		this.postId = postId;
	}

	public long getReplyCommentId() {
		return replyCommentId;
	}

	public void setReplyCommentId(long replyCommentId) {
		this.replyCommentId = replyCommentId;
	}

	public boolean isEditComment() {
		return editComment;
	}

	public void setEditComment(boolean editComment) {
		this.editComment = editComment;
	}

	public String getReplyPosterName() {
		return replyPosterName;
	}

	public void setReplyPosterName(String replyPosterName) {
		this.replyPosterName = replyPosterName;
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

	public List<String> getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(List<String> imagePaths) {
		this.imagePaths = imagePaths;
	}

	public Map<String, String> getUploadedImgs() {
		return uploadedImgs;
	}

	public void setUploadedImgs(Map<String, String> uploadedImgs) {
		this.uploadedImgs = uploadedImgs;
	}

	public long getReplyCommentGroupId() {
		return replyCommentGroupId;
	}

	public void setReplyCommentGroupId(long replyCommentGroupId) {
		this.replyCommentGroupId = replyCommentGroupId;
	}

}
