/*
 * Pull-to-refresh handler for comment notices: it reloads the tab named by NoticeAdapter.curType
 * from the start by turning off append mode and running the sent or received load task.
 */
package com.ximalaya.ting.android.fragment.userspace;

import com.ximalaya.ting.android.adapter.NoticeAdapter;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

class CommentNoticeRefreshListener implements PullToRefreshListView.OnRefreshListener {

    final CommentNoticeFragment commentNoticeFragment;

    CommentNoticeRefreshListener(CommentNoticeFragment fragment)
    {
        commentNoticeFragment = fragment;
    }

    @Override
    public void onRefresh() {
        // The load is skipped while the task for the current tab is already running, as shown by
        // isSendTaskLoading or isReceiveTaskLoading, so refreshes do not stack.
        if ((!NoticeAdapter.curType.equals("发出的") || !commentNoticeFragment.isSendTaskLoading)
                && (!NoticeAdapter.curType.equals("收到的") || !commentNoticeFragment.isReceiveTaskLoading)) {
        	commentNoticeFragment.notice_isDown = false;
            if(NoticeAdapter.curType.equals("发出的")){
            	commentNoticeFragment.new SendCommentsTask().myexec(new String[0]);
            }else if(NoticeAdapter.curType.equals("收到的")){
            	commentNoticeFragment.new ReceiveCommentsTask().myexec(new String[0]);
            }
        }
    }
}
