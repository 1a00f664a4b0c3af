package com.ximalaya.ting.android.adapter.setting;

import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.model.personal_setting.FindFriendModel;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;

/**
 * Follow/unfollow request for a suggested friend; the toggle follows the answer.
 */
class FollowRequestTask extends MyAsyncTask<Void, Void, String> {
	final FindFriendSettingAdapter adapter;
	final FindFriendModel model;
	final View view;

	FollowRequestTask(FindFriendSettingAdapter adapter, FindFriendModel model, View view) {
		this.adapter = adapter;
		this.model = model;
		this.view = view;
	}

	@Override
	protected String doInBackground(Void... params) {
		return CommonRequest.doSetGroup(view.getContext().getApplicationContext(), model.uid + "", model.isFollowed);
	}

	@Override
	protected void onPostExecute(String msg) {
		// The adapter is closed when the screen goes.
		if (adapter.act == null || adapter.act.isFinishing()) {
			return;
		}
		if (msg == null) {
			model.isFollowed = !model.isFollowed;
		} else {
			Toast.makeText(adapter.act, msg, Toast.LENGTH_SHORT).show();
		}
		((ToggleButton) view).setChecked(model.isFollowed);
	}
}
