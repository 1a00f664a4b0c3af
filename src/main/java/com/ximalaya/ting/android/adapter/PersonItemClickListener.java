package com.ximalaya.ting.android.adapter;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.feed.ChildFeedModel;

/**
 * Opens the space of a followed user shown in a feed row.
 */
class PersonItemClickListener implements View.OnClickListener {
	final NewThingsAdapter adapter;
	final ChildFeedModel child;

	PersonItemClickListener(NewThingsAdapter adapter, ChildFeedModel child) {
		this.adapter = adapter;
		this.child = child;
	}

	@Override
	public void onClick(View v) {
		if (adapter.activity instanceof MainTabActivity2) {
			Bundle bundle = new Bundle();
			bundle.putLong("toUid", child.toUid);
			((MainTabActivity2) adapter.activity).startFragment(OtherSpaceFragment.class, bundle);
		}
	}
}
