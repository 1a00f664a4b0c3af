/*
 * Handles PlayShareActivity's share button by branching on the chosen platform name. For Sina, QQ
 * weibo and Renren, it runs the activity's ShareTask when the matching bind flag equals 1 and
 * otherwise starts that platform's bind flow. For Qzone, it starts a QzoneShareTask with the
 * edited text and finishes the activity at once, without waiting for the task. Any other name does
 * nothing.
 */
package com.ximalaya.ting.android.activity.share;

import android.view.View;

class ShareButtonClickListener implements View.OnClickListener {
	final PlayShareActivity activity;

	ShareButtonClickListener(PlayShareActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		if ("tSina".equals(activity.thirdpartyNames)) {
            if (activity.isBindSina == 1) {
                activity.new ShareTask().myexec(new Void[0]);
            } else {
                activity.bindSina();
            }
		} else if ("tQQ".equals(activity.thirdpartyNames)) {
            if (activity.isBindQQ == 1) {
                activity.new ShareTask().myexec(new Void[0]);
            } else {
                activity.bindQQ();
            }
		} else if ("qzone".equals(activity.thirdpartyNames)) {
            new QzoneShareTask(activity, activity.contentModel, activity.et
					.getEditableText().toString()).myexec(new Void[0]);
			activity.finish();
		} else if ("renren".equals(activity.thirdpartyNames)) {
            if (activity.isBindRenn == 1) {
                activity.new ShareTask().myexec(new Void[0]);
            } else {
                activity.bindRenren();
            }
		}
	}
}
