/*
 * Retry button handler for the comment notice screen: it shows the progress layout, hides the
 * error view and the list, and puts the list into its refreshing state.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;

class CommentNoticeRetryClickListener implements View.OnClickListener {

    final CommentNoticeFragment commentNoticeFragment;

    CommentNoticeRetryClickListener(CommentNoticeFragment fragment)
    {
        commentNoticeFragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	commentNoticeFragment.ll_progress.setVisibility(View.VISIBLE);
    	commentNoticeFragment.networkError.setVisibility(View.GONE);
    	commentNoticeFragment.noticeListView.setVisibility(View.GONE);
    	commentNoticeFragment.noticeListView.toRefreshing();
    }
}
