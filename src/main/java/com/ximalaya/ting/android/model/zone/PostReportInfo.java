/*
 * Serializable holder of report ids (reporter, reported, zone, post, comment) plus an int type,
 * with only plain getters and setters.
 */
package com.ximalaya.ting.android.model.zone;

import java.io.Serializable;

public class PostReportInfo implements Serializable {
	/**
	 * The serialVersionUID is fixed, so serialized instances stay readable as long as field
	 * changes stay compatible. Changing it breaks reading of older streams.
	 */
	private static final long serialVersionUID = 7865577655706773148L;
	private long reporterId;
	private long reportedId;
	private int type;
	private long zoneId;
	private long postId;
	private long commentId;

	public long getReporterId() {
		return reporterId;
	}

	public void setReporterId(long reporterId) {
		this.reporterId = reporterId;
	}

	public long getReportedId() {
		return reportedId;
	}

	public void setReportedId(long reportedId) {
		this.reportedId = reportedId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public long getCommentId() {
		return commentId;
	}

	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}

}
