/*
 * Holds one comment on a track, with its author, text and timestamps.
 */
package com.ximalaya.ting.android.model.sound;

public class Comment {

	long		id;
	long		createdAt;
	long		uid;
	long		track_id;
	String		content;
	String		smallHeader;
	String		nickname;
	long		second;
	long		updatedAt;
}
