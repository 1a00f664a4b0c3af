package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ximalaya.ting.android.fragment.BaseFragment;

/**
 * First page at the top of a user space: whose space it is.
 */
public class UserSpaceTopPager1Fragment extends BaseFragment {
	private static final String WHO = "who";

	/** Kept for the system, which re-creates a page from its arguments. */
	public UserSpaceTopPager1Fragment() {
	}

	public UserSpaceTopPager1Fragment(String who) {
		Bundle bundle = new Bundle();
		bundle.putString(WHO, who);
		setArguments(bundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView whoTv = new TextView(inflater.getContext());
		whoTv.setGravity(Gravity.CENTER);
		whoTv.setTextSize(18);
		whoTv.setText(getArguments() == null ? "" : getArguments().getString(WHO));
		fragmentBaseContainerView = whoTv;
		return fragmentBaseContainerView;
	}
}
