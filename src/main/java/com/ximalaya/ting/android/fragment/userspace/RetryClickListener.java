package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

import com.ximalaya.ting.android.R;

/**
 * "重新加载" on the network error view: shows the loading view again and reloads.
 */
class RetryClickListener implements View.OnClickListener {
	final NewThingFragment fragment;

	RetryClickListener(NewThingFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.findViewById(R.id.ll_networkError).setVisibility(View.GONE);
		fragment.findViewById(R.id.ll_progress).setVisibility(View.VISIBLE);
		fragment.onRefresh();
	}
}
