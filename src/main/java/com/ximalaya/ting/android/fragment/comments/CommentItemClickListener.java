/*
 * Opens an action dialog when a comment row is tapped. The dialog lists the fragment's option
 * array and a cancel button, and CommentActionDialogListener handles the pick with the tapped
 * position.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.R;

class CommentItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final CommentListFragment fragment;

    CommentItemClickListener(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // Rows run one ahead of the comment list, so position size+1 is the row after the last
        // comment (with 10 comments, position 11) and opens no dialog.
        if (fragment.list.size() != i - 1)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mActivity);
            builder = builder.setTitle(fragment.getString(R.string.select_need)).setItems(fragment.array, new CommentActionDialogListener(this, i)).setPositiveButton("\u53D6\u6D88", new CommentDialogCancelListener(this));
            builder.create().show();
        }
    }
}
