/*
 * When the slide-out view finishes, it calls exit(false) on the sort fragment and returns true.
 */
package com.ximalaya.ting.android.fragment.download;

import com.ximalaya.ting.android.view.SlideRightOutView;

class SortFragmentFinishListener implements SlideRightOutView.OnFinishListener {
    final SortDownloadSoundFragment fragment;

    SortFragmentFinishListener(SortDownloadSoundFragment sortdownloadsoundfragment) {
        super();
        fragment = sortdownloadsoundfragment;
    }

	@Override
	public boolean onFinish() {
        fragment.exit(false);
		return true;
	}

}
