/*
 * Handles the option chosen in a comment's action dialog. Option 0 opens the commenter's user
 * space, and option 1 switches the fragment to reply mode with an @mention of the commenter. Any
 * other index does nothing.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.comment.CommentModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

class CommentActionDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final CommentItemClickListener itemClickListener;
    final int position;

    CommentActionDialogListener(CommentItemClickListener commentitemclicklistener, int position)
    {
        itemClickListener = commentitemclicklistener;
        this.position = position;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if (i == 0)
        {
            // position is the list-view position, which runs one ahead of the adapter index, so
            // one is subtracted before the lookup.
            long l = itemClickListener.fragment.listAdapter.getItem(position - 1).uid;
            // The logged-in user is re-read on every click and stored on the fragment. Opening the
            // space is skipped when nobody is logged in or when the comment is the user's own.
            itemClickListener.fragment.loginInfoModel = UserInfoMannage.getInstance().getUser();
            if (itemClickListener.fragment.loginInfoModel != null && itemClickListener.fragment.loginInfoModel.uid != l)
            {
                Bundle bundle = new Bundle();
                bundle.putLong("toUid", l);
                itemClickListener.fragment.startFragment(OtherSpaceFragment.class, bundle);
            }
            return;
        }
        if (i == 1)
        {
            CommentModel commentmodel = itemClickListener.fragment.listAdapter.getItem(position - 1);
            // Type 2 marks the next send as a reply; the send listener then passes "2" with no
            // share list.
            itemClickListener.fragment.mCommentType = 2;
            // Prefills the input box with a mention, e.g. nickname Tom gives "@Tom:".
            itemClickListener.fragment.mEmotionSelector.setText((new StringBuilder()).append("@").append(commentmodel.nickname).append(":").toString());
            return;
        } else
        {
            return;
        }
    }
}
