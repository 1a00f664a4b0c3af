package com.ximalaya.ting.android.fragment.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;

/**
 * First-use guide over the lazy radio: a tap anywhere closes it and tells the host activity (an
 * OnGuideDismissCallback), which then starts playing.
 */
public class RadioGuideFragment extends BaseFragment {

	/** What the host activity does once the guide is closed. */
	public interface OnGuideDismissCallback {
		void onGuideDismiss();
	}

	public static RadioGuideFragment newInstance() {
		return new RadioGuideFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.radio_guide, container, false);
		fragmentBaseContainerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return fragmentBaseContainerView;
	}

	private void dismiss() {
		if (getFragmentManager() == null) {
			return;
		}
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		if (getActivity() instanceof OnGuideDismissCallback) {
			((OnGuideDismissCallback) getActivity()).onGuideDismiss();
		}
	}
}
