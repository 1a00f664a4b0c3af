/*
 * Opens an action dialog when a comment notice row is tapped. The dialog items come from the
 * fragment's getNoticeNeedItem for the tapped comment. Each choice goes to a
 * CommentNoticeDialogActionListener holding the row position, and the cancel button goes to
 * CommentNoticeDialogCancelListener.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.message.BaseCommentModel;

class CommentNoticeItemClickListener implements AdapterView.OnItemClickListener {

    final CommentNoticeFragment commentNoticeFragment;

    CommentNoticeItemClickListener(CommentNoticeFragment fragment)
    {
        commentNoticeFragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Position 0 is the list header and is ignored; other rows map to adapter index position -
        // 1, so row 3 shows item 2.
        if (position != 0 && commentNoticeFragment.noticeAdapter != null) {
            BaseCommentModel bcm = commentNoticeFragment.noticeAdapter.getItem(position - 1);
            if (bcm != null) {
                new AlertDialog.Builder(commentNoticeFragment.getActivity()).setTitle(
                        commentNoticeFragment.getString(R.string.select_need))
                        .setItems(commentNoticeFragment.getNoticeNeedItem(bcm), new CommentNoticeDialogActionListener(this, position))
                        .setPositiveButton("取消", new CommentNoticeDialogCancelListener(this)).create()
                        .show();
            }
        }
    }
}
