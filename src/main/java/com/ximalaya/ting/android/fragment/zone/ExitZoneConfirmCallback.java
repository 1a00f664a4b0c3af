/*
 * Runs after the user confirms leaving a zone on ZoneDetailFragment: it shows the progress bar and
 * sends a DELETE for that zone, whose reply ExitZoneResponseHandler handles.
 */
package com.ximalaya.ting.android.fragment.zone;

import android.view.View;

import com.ximalaya.ting.android.net.RequestManager;
import com.ximalaya.ting.android.util.MyCallback;

/**
 * 退出圈子确认回调
 */
class ExitZoneConfirmCallback implements MyCallback {

	final ZoneJoinClickListener parent;
	
	ExitZoneConfirmCallback(final ZoneJoinClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void execute() {
		parent.fragment.mProgressBar.setVisibility(View.VISIBLE);
		// The zone id is appended as a path segment, e.g. id 42 gives URL_MY_ZONES + "/42".
		String url = ZoneConstants.URL_MY_ZONES + "/" + parent.fragment.mZone.getId();
		RequestManager.getInstance().delete(url, new ExitZoneResponseHandler(this));
	}
	
}
