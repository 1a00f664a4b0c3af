package com.ximalaya.ting.android.fragment.album;

import android.content.DialogInterface;

/**
 * "我知道了" in the login-required dialog: closes it.
 */
class KnowClickListener implements DialogInterface.OnClickListener {
	final AlbumFragment fragment;

	KnowClickListener(AlbumFragment tF) {
		fragment = tF;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
