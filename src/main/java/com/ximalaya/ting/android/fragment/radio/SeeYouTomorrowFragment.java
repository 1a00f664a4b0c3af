package com.ximalaya.ting.android.fragment.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;

/**
 * Shown when today's recommended anchors are all used up: covers the given height at the bottom
 * of the lazy radio with "see you tomorrow".
 */
public class SeeYouTomorrowFragment extends BaseFragment {
	private static final String HEIGHT = "height";

	public static SeeYouTomorrowFragment newInstance(int height) {
		SeeYouTomorrowFragment fragment = new SeeYouTomorrowFragment();
		Bundle args = new Bundle();
		args.putInt(HEIGHT, height);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.radio_see_you_tomorrow, container, false);
		View panel = fragmentBaseContainerView.findViewById(R.id.tomorrow_panel);
		int height = getArguments() == null ? 0 : getArguments().getInt(HEIGHT);
		if (height > 0) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.getLayoutParams();
			lp.height = height;
			panel.setLayoutParams(lp);
		}
		// The panel covers the controls below it, so touches do not reach them.
		panel.setClickable(true);
		return fragmentBaseContainerView;
	}
}
