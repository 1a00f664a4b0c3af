/*
 * Opens HelpActivity when one of the first two rows of the about list is tapped, passing a "flag"
 * extra of 1 for row 0 and 2 for row 1.
 */
package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class AboutItemClickListener implements AdapterView.OnItemClickListener {

	final AboutActivity activity;

	AboutItemClickListener(AboutActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A fresh intent is built on every click, but it is only started for rows 0 and 1; taps on
		// any other row do nothing.
		Intent intent = new Intent();
		switch (position) {
		case 0:
			intent.setClass(activity, HelpActivity.class);
			intent.putExtra("flag", 1);
			activity.startActivity(intent);
			break;
		case 1:
			intent.setClass(activity, HelpActivity.class);
			intent.putExtra("flag", 2);
			activity.startActivity(intent);
			break;
		}
	}
}
