/*
 * Extends the base sound info with the detail view's fields: tags, category, visibility, a
 * referenced user, comment data and track blocks.
 */
package com.ximalaya.ting.android.model.sound;

import java.util.List;

public class SoundDetails extends SoundInfo {
	public String				tags;
	public String				coverLarge;
	public int					categoryId;
	public String				categoryName;
	public String				intro;
	public int					processState;
	public boolean				isPublic;
	public int					opType;
	public boolean				isFollowed;
	public long					refUid;
	public String				refNickname;
	public String				refSmallLogo;
	public String				commentContent;
	public String				commentId;						// 此处为字符型id
	public List<Integer>		trackBlocks;
	public Comment				firstComment;

	public SoundDetails() {
		super();
	}

	/**
	 * Builds a copy field by field, after the parent copy constructor has run. The list and
	 * comment fields are assigned by reference, so the copy shares trackBlocks and firstComment
	 * with sd. An sd of null throws NullPointerException.
	 */
	public SoundDetails(SoundDetails sd) {
		super(sd);
		tags = sd.tags;
		coverLarge = sd.coverLarge;
		categoryId = sd.categoryId;
		categoryName = sd.categoryName;
		intro = sd.intro;
		processState = sd.processState;
		isPublic = sd.isPublic;
		opType = sd.opType;
		refUid = sd.refUid;
		refNickname = sd.refNickname;
		refSmallLogo = sd.refSmallLogo;
		commentContent = sd.commentContent;
		commentId = sd.commentId;
		trackBlocks = sd.trackBlocks;
		firstComment = sd.firstComment;
	}
}
