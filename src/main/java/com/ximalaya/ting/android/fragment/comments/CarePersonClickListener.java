/*
 * Opens the contact-list screen when its view is clicked. It passes a fixed title and request code
 * 175, so the result comes back to the owning comment fragment's activity-result callback.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.content.Intent;
import android.view.View;

import com.ximalaya.ting.android.activity.comments.CarePersonListAct;

class CarePersonClickListener
    implements android.view.View.OnClickListener
{

    final CommentListFragment fragment;

    CarePersonClickListener(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(fragment.mActivity, CarePersonListAct.class);
        intent.putExtra("title", "\u8054\u7CFB\u4EBA");
        fragment.startActivityForResult(intent, 175);
    }
}
