package com.ximalaya.ting.android.fragment.play;

import android.view.View;

import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Tap on the cover: shows the large cover full screen (back or a tap closes it).
 */
class SoundCoverClickListener implements View.OnClickListener {
	final PlayerFragment fragment;

	SoundCoverClickListener(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View view) {
		String cover = null;
		if (fragment.mSoundInfoDetail != null && Utilities.isNotBlank(fragment.mSoundInfoDetail.coverLarge)) {
			cover = fragment.mSoundInfoDetail.coverLarge;
		} else if (fragment.mSoundInfo != null) {
			cover = Utilities.isNotBlank(fragment.mSoundInfo.coverLarge) ? fragment.mSoundInfo.coverLarge
					: fragment.mSoundInfo.coverSmall;
		}
		if (Utilities.isBlank(cover)) {
			return;
		}
		if (fragment.mImageViewer == null) {
			fragment.mImageViewer = new ImageViewer(fragment.mContext);
			fragment.mImageViewer.setIndicatorVisible(false);
		}
		List<String> urls = new ArrayList<String>();
		urls.add(cover);
		fragment.mImageViewer.setData(urls);
		fragment.mImageViewer.show(view);
	}
}
