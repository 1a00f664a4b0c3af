/*
 * Retry after a network error. It shows the progress layout and the list, hides the error view,
 * then puts the list into its refreshing state.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

class PrivateMsgRetryClickListener implements View.OnClickListener {
	final PrivateMsgFragment fragment;
	PrivateMsgRetryClickListener(PrivateMsgFragment aThis) {
		fragment = aThis;
	}

	public void onClick(View v) {
		fragment.ll_progress.setVisibility(View.VISIBLE);
		fragment.private_msg.setVisibility(View.VISIBLE);
		fragment.networkError.setVisibility(View.GONE);
		fragment.private_msg.toRefreshing();
	}

}
