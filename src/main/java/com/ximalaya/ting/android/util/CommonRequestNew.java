package com.ximalaya.ting.android.util;

import com.ximalaya.ting.android.net.RequestManager;

/**
 * 统计类的请求, 不关心结果.
 */
public class CommonRequestNew {

	/** 专题 subjectId 中的一项 (专辑或声音 id) 被点击 */
	public static void subjectClickCount(long subjectId, long id) {
		RequestManager.getInstance().post("m/subject/" + subjectId + "/" + id + "/clicked", null, null);
	}
}
