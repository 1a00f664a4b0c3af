/*
 * Stand-in for the feedback SDK's agent (com.umeng.fb, not served by any registry). The feedback
 * service is not rebuilt: opening it tells the user it is not available.
 */
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void startFeedbackActivity() {
		Toast.makeText(context, "反馈服务暂不可用", Toast.LENGTH_SHORT).show();
	}
}
