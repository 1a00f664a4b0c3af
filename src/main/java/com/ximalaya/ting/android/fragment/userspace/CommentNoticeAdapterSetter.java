/*
 * Runnable that attaches the comment fragment's notice adapter to its notice list view, reaching
 * the fragment through the ReceiveCommentsTask it was built with.
 */
package com.ximalaya.ting.android.fragment.userspace;

class CommentNoticeAdapterSetter implements Runnable {

    final CommentNoticeFragment.ReceiveCommentsTask fragmentTask;

    CommentNoticeAdapterSetter(CommentNoticeFragment.ReceiveCommentsTask task)
    {
        fragmentTask = task;
    }

    public void run() {
        fragmentTask.commentNoticeFragment.noticeListView.setAdapter(fragmentTask.commentNoticeFragment.noticeAdapter);
        return;
    }
}
