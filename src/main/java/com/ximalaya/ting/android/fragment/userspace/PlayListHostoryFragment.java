/*
 * Shows the play-history screen: onCreateView inflates its layout, then onActivityCreated sets the
 * title and places a HistoryFragment as a child fragment inside that layout.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.fragment.ting.HistoryFragment;

public class PlayListHostoryFragment extends BaseActivityLikeFragment {

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.act_play_history, null);
		return fragmentBaseContainerView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
	}

	private void initViews() {
		setTitleText("播放历史");

		HistoryFragment fragment = new HistoryFragment();
		// The child is added only after onCreateView has inflated the layout holding the tempId1
		// container, and each call adds a new instance.
		getChildFragmentManager().beginTransaction().add(R.id.tempId1, fragment).commit();
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	} 
}
