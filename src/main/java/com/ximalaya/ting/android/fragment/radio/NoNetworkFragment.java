package com.ximalaya.ting.android.fragment.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.BaseFragment;

/**
 * Shown over the lazy radio while there is no network; its reload button asks the host activity
 * (a Callback) to try again.
 */
public class NoNetworkFragment extends BaseFragment {

	/** What the host activity does when reload is tapped. */
	public interface Callback {
		void onReloadButtonClicked(View view);
	}

	public static NoNetworkFragment getInstance() {
		return new NoNetworkFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentBaseContainerView = inflater.inflate(R.layout.radio_no_network, container, false);
		// The page covers the radio below it, so touches do not reach it.
		fragmentBaseContainerView.setClickable(true);
		fragmentBaseContainerView.findViewById(R.id.reload_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getActivity() instanceof Callback) {
					((Callback) getActivity()).onReloadButtonClicked(v);
				}
			}
		});
		return fragmentBaseContainerView;
	}
}
