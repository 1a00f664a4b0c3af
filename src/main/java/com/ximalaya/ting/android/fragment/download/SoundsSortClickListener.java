package com.ximalaya.ting.android.fragment.download;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * "排序" in the downloaded-sounds header: opens the reorder screen over the whole window; the
 * back key or leaving that screen pops it again.
 */
class SoundsSortClickListener implements View.OnClickListener {
	final DownloadSoundsListFragment fragment;

	SoundsSortClickListener(DownloadSoundsListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		// With one sound or none there is nothing to reorder.
		if (fragment.getActivity() == null || fragment.downloadTaskList.size() <= 1) {
			return;
		}
		FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(android.R.id.content, new SortDownloadSoundFragment());
		transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}
}
