/*
 * Closes the comment action dialog when its cancel button is pressed, calling dismiss and then
 * cancel on the same dialog; the tapped comment is left untouched.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.content.DialogInterface;

class CommentDialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    final CommentItemClickListener itemListener;

    CommentDialogCancelListener(CommentItemClickListener commentitemclicklistener)
    {
        itemListener = commentitemclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        dialoginterface.cancel();
    }
}
