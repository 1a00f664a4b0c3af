package com.ximalaya.ting.android.fragment.download;

import android.view.View;

/**
 * Back ("返回") and "完成" buttons of the reorder page: leave it, keeping the new order for "完成".
 */
class ExitClickListener implements View.OnClickListener {
	final SortDownloadSoundFragment fragment;
	final boolean save;

	ExitClickListener(SortDownloadSoundFragment fragment, boolean save) {
		this.fragment = fragment;
		this.save = save;
	}

	public void onClick(View view) {
		fragment.exit(save);
	}
}
