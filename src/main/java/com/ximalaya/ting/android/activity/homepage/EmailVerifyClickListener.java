/*
 * Click handler for the bind-email button: it toasts when the email field is empty or the trimmed
 * text fails ToolUtil.verifiEmail, and otherwise starts the activity's BindEmailTask.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.view.View;
import android.widget.Toast;

import com.ximalaya.ting.android.util.ToolUtil;

class EmailVerifyClickListener implements
		android.view.View.OnClickListener {

	private final BindEmialActivity activity;

	EmailVerifyClickListener(BindEmialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.iphoneEditText.getText().toString().trim() == null || "".equals(activity.iphoneEditText.getText().toString())) {
			Toast.makeText(activity, "请输入邮箱", Toast.LENGTH_LONG).show();
			return;
		}
		if(ToolUtil.verifiEmail(activity.iphoneEditText.getText().toString().trim())){
			activity.new BindEmailTask().myexec();
		}else{
			Toast.makeText(activity, "邮箱格式有误", Toast.LENGTH_LONG).show();
			return;
		}
	}
}
