package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

/**
 * A tap on the share task opens the choice of where to share.
 */
class ScoreTaskClickListener implements View.OnClickListener {
	final MyScoreFragment.ScoreTaskAdapter adapter;

	ScoreTaskClickListener(MyScoreFragment.ScoreTaskAdapter adapter) {
		this.adapter = adapter;
	}

	public void onClick(View v) {
		adapter.fragment.openShareDialog();
	}
}
