package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.AdapterView;

/**
 * The share choice: 0 a WeChat friend, 1 the WeChat moments, 2 cancel.
 */
class ShareDialogClickListener implements AdapterView.OnItemClickListener {
	final MyScoreFragment fragment;

	ShareDialogClickListener(MyScoreFragment fragment) {
		this.fragment = fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.mPlayMoreDiaolog.dismiss();
		if (position == 0) {
			fragment.sendWXShare(false);
		} else if (position == 1) {
			fragment.sendWXShare(true);
		}
	}
}
