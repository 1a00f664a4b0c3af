/*
 * Holds a subject's title, its two cover image paths and a hot flag.
 */
package com.ximalaya.ting.android.model.subject;

public class SubjectModelNew {
	/** 专辑标题 */
	public String	title;

	/** 封面小图 */
	public String	coverPathSmall;

	/** 封面大图 */
	public String	coverPathBig;

	public boolean isHot;
}
