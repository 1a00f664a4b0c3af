/*
 * Click handler for the follow button on a large station row. A logged-out user gets
 * LoginActivity, and nothing is sent to the server. A logged-in user's tap goes to the adapter's
 * doFollow with the same holder.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.holder.PersionStationBigHolder;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class StationBigFollowClickListener implements View.OnClickListener {
	final HotStationListAdapter adapter;
	final PersionStationBigHolder holder;

	StationBigFollowClickListener(HotStationListAdapter adapter,
			PersionStationBigHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The station is read from the tag stored under R.string.app_name; a view without it is
		// ignored.
		StationModel model = (StationModel) v.getTag(R.string.app_name);
		if (model != null) {
			// follow
			if (!UserInfoMannage.hasLogined()) {
				// Redraws the button from the model's unchanged flag before leaving for login.
				adapter.setFollowStatus(holder, model.isFollowed);
				adapter.mContext.startActivity(new Intent(adapter.mContext,
						LoginActivity.class));
			} else {
				adapter.doFollow(adapter.mContext, model, holder);
			}
		}
	}
}
