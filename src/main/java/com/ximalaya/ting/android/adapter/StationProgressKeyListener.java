package com.ximalaya.ting.android.adapter;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the station clear dialog open until the task ends; every key, Back included, is consumed.
 */
class StationProgressKeyListener implements DialogInterface.OnKeyListener {
	final StationDownloadClearTask owner;

	StationProgressKeyListener(StationDownloadClearTask owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// consume every key so the dialog cannot be dismissed
		return true;
	}

}
