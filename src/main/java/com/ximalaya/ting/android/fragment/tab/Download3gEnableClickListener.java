/*
 * Dialog button that turns on downloading over mobile networks. The preference is written on a
 * separate thread while the dialog closes, the network label switches to the 2G/3G text and a
 * toast confirms the change.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.content.DialogInterface;
import android.widget.Toast;

import com.ximalaya.ting.android.R;

class Download3gEnableClickListener implements
		DialogInterface.OnClickListener {
	final MySpaceFragment fragment;

	Download3gEnableClickListener(MySpaceFragment mySpaceFragment) {
		fragment = mySpaceFragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new Enable3gThread(this).start();
		dialog.cancel();
		fragment.txt_changeNetwork.setText(R.string.wifi_3G_2G);
		Toast.makeText(fragment.mCon, "已关闭仅WIFI开关，2G/3G正常使用",
				Toast.LENGTH_SHORT).show();
	}
}
