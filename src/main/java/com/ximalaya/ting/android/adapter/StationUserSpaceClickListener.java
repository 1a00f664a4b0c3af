/*
 * Opens another user's space page for the station tapped in the grid, passing the station's uid as
 * "toUid".
 */
package com.ximalaya.ting.android.adapter;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.StationModel;

class StationUserSpaceClickListener implements View.OnClickListener {
	final HotStationAdapter.StationGridAdapter holder;

	StationUserSpaceClickListener(HotStationAdapter.StationGridAdapter holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		StationModel model = (StationModel) v.getTag(R.string.app_name);
		if (model != null) {
			Bundle b = new Bundle();
			b.putLong("toUid", model.uid);
			b.putInt("from", 1);
			// The fragment opens only when the grid adapter's context is a MainTabActivity2; in
			// any other context the click does nothing.
			if (holder.context instanceof MainTabActivity2){
				((MainTabActivity2)holder.context).startFragment(OtherSpaceFragment.class, b);
			}
		}
	}
}
