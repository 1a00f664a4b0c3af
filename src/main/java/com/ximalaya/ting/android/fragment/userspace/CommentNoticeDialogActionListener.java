/*
 * Handles a choice in the action dialog for a comment notice row. The fragment's noticeArray maps
 * each dialog item index to a long. A value of -1 opens Send_CommentAct to reply, -2 runs
 * CommentOperationTask on the comment, and any other value is taken as a user id whose space is
 * opened.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ximalaya.ting.android.activity.comments.Send_CommentAct;
import com.ximalaya.ting.android.adapter.NoticeAdapter;
import com.ximalaya.ting.android.model.message.BaseCommentModel;
import com.ximalaya.ting.android.model.message.SoundInCommentModel;

class CommentNoticeDialogActionListener implements DialogInterface.OnClickListener {

    final CommentNoticeItemClickListener parentListener;

    /**
     * List position of the tapped row, counting the header row, so position - 1 is the adapter
     * index.
     */
    final int position;

    CommentNoticeDialogActionListener(CommentNoticeItemClickListener listener, int index)
    {
        parentListener = listener;
        position = index;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        long neededItem = (parentListener.commentNoticeFragment.noticeArray)[which];
        if (neededItem == -1) {
            BaseCommentModel bcm = parentListener.commentNoticeFragment.noticeAdapter.getItem(position - 1);
            Intent intent = new Intent(parentListener.commentNoticeFragment.mCon, Send_CommentAct.class);
            intent.putExtra("trackId", "" + bcm.getSicm().getTrackId());
            intent.putExtra("parentId", bcm.getSicm().getPcommentId());
            // The reply addressee follows the current tab: for the sent type it is the recipient's
            // nickname, for the received type the author's; for any other curType no nickname
            // extra is put.
            if (NoticeAdapter.curType.equals("发出的")) {
                intent.putExtra("nickName", bcm.getToNickname());
            } else if (NoticeAdapter.curType.equals("收到的")) {
                intent.putExtra("nickName", bcm.getNickname());
            }
            parentListener.commentNoticeFragment.startActivityForResult(intent, 175);
        } else if (neededItem == -2) {
            final BaseCommentModel bcm = parentListener.commentNoticeFragment.noticeAdapter.getItem(position - 1);
            SoundInCommentModel sicm = bcm.getSicm();
            // Task arguments are passed as strings in this order: comment id, track id, notice id,
            // then the row position.
            parentListener.commentNoticeFragment.new CommentOperationTask().myexec(new String[]{"" + sicm.getCommentId(),"" + sicm.getTrackId(), "" + bcm.getId(),""+position});
        } else {
            // Choosing one's own user id closes this fragment with finish() instead of opening an
            // OtherSpaceFragment for it.
            if (neededItem == ((CommentNoticeFragment)parentListener.commentNoticeFragment).loginInfoModel.uid) {
                parentListener.commentNoticeFragment.finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("toUid", neededItem);
                parentListener.commentNoticeFragment.startFragment(OtherSpaceFragment.class, bundle);
            }
        }
    }
}
