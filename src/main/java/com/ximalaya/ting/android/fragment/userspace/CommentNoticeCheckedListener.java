/*
 * Switches the comment notice screen between sent and received comments when a radio button is
 * checked. It clears the adapter's current data, resets the paging key to "0" and turns off append
 * mode. It then sets the shared NoticeAdapter.curType string that the other listeners read, starts
 * the matching load task and puts the list into its refreshing state.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.RadioGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.adapter.NoticeAdapter;

class CommentNoticeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final CommentNoticeFragment commentNoticeFragment;

    CommentNoticeCheckedListener(CommentNoticeFragment fragment)
    {
        commentNoticeFragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        commentNoticeFragment.noticeListView.setSelectionAfterHeaderView();
        // Clearing the cicn data first means the scroll listener's load-more check finds null and
        // cannot page the old tab while the new one loads.
        if (commentNoticeFragment.noticeAdapter != null) {
        	commentNoticeFragment.noticeAdapter.setCicn(null);
        	commentNoticeFragment.noticeAdapter.notifyDataSetChanged();
        }
        switch(checkedId) {
        case R.id.rb_sendComm:
                commentNoticeFragment.notice_key = "0";
                commentNoticeFragment.notice_isDown = false;
                NoticeAdapter.curType = "发出的";
                commentNoticeFragment.new SendCommentsTask().myexec(new String[0]);
            break;
        case R.id.rb_receiveComm:
                commentNoticeFragment.notice_key = "0";
                commentNoticeFragment.notice_isDown = false;
                NoticeAdapter.curType = "收到的";
                commentNoticeFragment.new ReceiveCommentsTask().myexec(new String[0]);
            break;
        }
        if (!commentNoticeFragment.noticeListView.isRefreshing()) {
        	commentNoticeFragment.noticeListView.toRefreshing();
        }
    }
}
