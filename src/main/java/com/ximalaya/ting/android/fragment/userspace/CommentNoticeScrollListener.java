/*
 * Loads the next page of comment notices when the list comes to rest near its end, and forwards
 * scroll events to the pull-to-refresh list. Paging needs the adapter's cicn data, a maxPageId
 * above the current pageId, no refresh in progress and no running task for the current tab. Before
 * the request it sets notice_key to the id of the last item and switches to append mode. It also
 * adds a placeholder row at the bottom of the list.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.widget.AbsListView;

import com.ximalaya.ting.android.adapter.NoticeAdapter;
import com.ximalaya.ting.android.model.message.BaseCommentModel;

class CommentNoticeScrollListener implements AbsListView.OnScrollListener {

    final CommentNoticeFragment commentNoticeFragment;

    CommentNoticeScrollListener(CommentNoticeFragment fragment)
    {
        commentNoticeFragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            if (commentNoticeFragment.noticeAdapter != null && commentNoticeFragment.noticeAdapter.getCicn() != null) {
                // Trigger threshold: with 20 rows it is 15, so loading starts once a position
                // after 15 is the last visible one.
                int i = view.getCount();
                if (i > 5) {
                    i -= 5;
                } else {
                    i--;
                }
                if (view.getLastVisiblePosition() > i) {
                    if (commentNoticeFragment.noticeAdapter.getCicn().maxPageId > commentNoticeFragment.noticeAdapter
                            .getCicn().pageId
                            && !commentNoticeFragment.noticeListView.isRefreshing()) {
                        if (commentNoticeFragment.noticeAdapter.getCicn().list != null
                                && (!NoticeAdapter.curType.equals("发出的") || !commentNoticeFragment.isSendTaskLoading)
                                && (!NoticeAdapter.curType.equals("收到的") || !commentNoticeFragment.isReceiveTaskLoading)) {
                        	// The key is read before the placeholder is added, so it is the id of
                        	// the real item at the adapter's last index.
                        	commentNoticeFragment.notice_key = ""
                                    + commentNoticeFragment.noticeAdapter.getCicn().list
                                            .get(commentNoticeFragment.noticeAdapter.getCount() - 1)
                                            .getId();
                        	commentNoticeFragment.notice_isDown = true;
                            // A placeholder row with flag false is appended and scrolled to, so
                            // the list ends on it while the next page loads.
                            BaseCommentModel bcm = new BaseCommentModel();
                            bcm.flag = false;
                            commentNoticeFragment.noticeAdapter.getCicn().list.add(bcm);
                            commentNoticeFragment.noticeAdapter.notifyDataSetChanged();
                            commentNoticeFragment.noticeListView.setSelection(commentNoticeFragment.noticeAdapter
                                    .getCount() - 1);
                            if(NoticeAdapter.curType.equals("发出的")){
                            	commentNoticeFragment.new SendCommentsTask().myexec(new String[0]);
                            }else if(NoticeAdapter.curType.equals("收到的")){
                            	commentNoticeFragment.new ReceiveCommentsTask().myexec(new String[0]);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    	// Forwarding lets the pull-to-refresh list track the scroll position as well.
    	commentNoticeFragment.noticeListView.onScroll(view, firstVisibleItem, visibleItemCount,
                totalItemCount);
    }
}
