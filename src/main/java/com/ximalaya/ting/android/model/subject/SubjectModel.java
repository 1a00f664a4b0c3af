/*
 * Holds a subject or album summary, and sorts so that later releases come first.
 */
package com.ximalaya.ting.android.model.subject;

import com.ximalaya.ting.android.model.BaseModel;

public class SubjectModel  extends BaseModel  implements Comparable<SubjectModel> {

	/** 专辑标题 */
	public String	title;

	/** 专辑id */
	public long		specialId;

	/** 小头像 */
	public String	smallLogo;

	/** 注册昵称 */
	public String	nickname;

	/** 个性签名 */
	public String	personalSignature;

	/** 内容类型 */
	public int		contentType;

	/** 封面小图 */
	public String	coverPathSmall;

	/** 专辑简介 */
	public String	intro;

	/** 发布时间 */
	public long		releasedAt;

	/** 封面大图 */
	public String	coverPathBig;

	/** 用户id */
	public long		uid;

	public boolean isHot;

	/**
	 * Orders by releasedAt in descending order. A value of 200 against 100 returns -1, so the 200
	 * entry sorts first. A null argument returns 1, which places this object after it.
	 */
	@Override
	public int compareTo(SubjectModel subjectModel) {
		if(subjectModel != null){
			if (releasedAt > subjectModel.releasedAt) {
				return -1;
			} else if (releasedAt == subjectModel.releasedAt) {
				return 0;
			} else {
				return 1;
			}
		}
		return 1;
	}
}
