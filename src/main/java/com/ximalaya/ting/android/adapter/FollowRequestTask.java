package com.ximalaya.ting.android.adapter;

import android.view.View;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ximalaya.ting.android.model.feed.ChildFeedModel;
import com.ximalaya.ting.android.util.CommonRequest;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

/**
 * Follow/unfollow request for a user in a feed row; the button follows the answer.
 */
class FollowRequestTask extends MyAsyncTask<Void, Void, String> {
	final NewThingsAdapter adapter;
	final ChildFeedModel model;
	final View view;

	FollowRequestTask(NewThingsAdapter adapter, ChildFeedModel model, View view) {
		this.adapter = adapter;
		this.model = model;
		this.view = view;
	}

	@Override
	protected void onPreExecute() {
		if (adapter.progressBar != null) {
			adapter.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return CommonRequest.doSetGroup(adapter.activity.getApplicationContext(), model.toUid + "",
				ToolUtil.isTrue(model.isFollowed));
	}

	@Override
	protected void onPostExecute(String msg) {
		if (adapter.activity.isFinishing()) {
			return;
		}
		if (adapter.progressBar != null) {
			adapter.progressBar.setVisibility(View.GONE);
		}
		// null is success: the state flips; otherwise the message shows and the button goes back.
		if (msg == null) {
			boolean followed = !ToolUtil.isTrue(model.isFollowed);
			model.isFollowed = String.valueOf(followed);
			((ToggleButton) view).setChecked(followed);
		} else {
			Toast.makeText(adapter.activity, msg, Toast.LENGTH_SHORT).show();
			((ToggleButton) view).setChecked(ToolUtil.isTrue(model.isFollowed));
		}
	}
}
