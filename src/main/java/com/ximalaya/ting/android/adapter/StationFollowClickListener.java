/*
 * Click handler for the follow button on a station in the station grid. It reads the station from
 * the view tag and ignores views without one. A logged-in user goes to HotStationAdapter.doFollow
 * with the row holder. A logged-out user sees the button reset to the model's state and is sent to
 * LoginActivity, started from the grid adapter's context.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.holder.PersonStationHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class StationFollowClickListener implements View.OnClickListener {
	/**
	 * Used only for its context, which starts the login activity and is passed to doFollow.
	 */
	final HotStationAdapter.StationGridAdapter holder;
	final PersonStationHolder personHolder;

	StationFollowClickListener(HotStationAdapter.StationGridAdapter holder,
			PersonStationHolder personHolder) {
		this.holder = holder;
		this.personHolder = personHolder;
	}

	@Override
	public void onClick(View v) {
		StationModel model = (StationModel) v.getTag(R.string.app_name);
		if (model != null) {
			// follow
			if (UserInfoMannage.hasLogined()) {
				HotStationAdapter.doFollow(holder.context, model,
						personHolder);
			} else {
				// Resets the button first, so it keeps the model's real state while the user logs
				// in.
				HotStationAdapter.setFollowStatus(personHolder,
						model.isFollowed);
				holder.context.startActivity(new Intent(holder.context,
						LoginActivity.class));
			}
		}
	}
}
