/*
 * Send-button handler for the comment box. It rejects an empty plain comment and sends nothing
 * without a network connection. It then starts a new send task unless one is still pending or
 * running. Plain comments (type 1) carry a comma-separated list of the share platforms switched
 * on, and replies (type 2) carry none.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;

class SendCommentClickListener
    implements EmotionSelector.OnSendButtonClickListener
{

    final CommentListFragment fragment;

    SendCommentClickListener(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void onClick(View view, CharSequence charsequence)
    {
        String s = charsequence.toString();
        // Only type 1 checks for empty text; a reply goes on to the network check regardless.
        if (fragment.mCommentType == 1 && TextUtils.isEmpty(s))
        {
            fragment.showToast("\u8BF7\u8F93\u5165\u8BC4\u8BBA");
            return;
        }
        if (!ToolUtil.isConnectToNetwork(fragment.mCon))
        {
            fragment.showToast("\u6CA1\u6709\u53EF\u7528\u7F51\u7EDC");
            return;
        }
        // A click while the previous send is still pending or running is ignored without a
        // message.
        if (fragment.mSendCommentTask == null || fragment.mSendCommentTask.getStatus() == AsyncTask.Status.FINISHED)
        {
            fragment.mSendCommentTask = fragment.new SendCommentTask();
            if (fragment.mCommentType == 1)
            {
                // Comma-separated list of the platforms to share to
                StringBuilder builder = new StringBuilder();
                if (fragment.mIsShareQQ)
                {
                    builder.append("tQQ");
                }
                if (fragment.mIsShareQZone)
                {
                    // A comma goes in only between names: with QQ and Sina on the list is
                    // "tQQ,tSina", and with none on it is empty.
                    if (!TextUtils.isEmpty(builder.toString()) && !builder.toString().endsWith(","))
                    {
                        builder.append(",");
                    }
                    builder.append("qzone");
                }
                if (fragment.mIsShareSina)
                {
                    if (!TextUtils.isEmpty(builder.toString()) && !builder.toString().endsWith(","))
                    {
                        builder.append(",");
                    }
                    builder.append("tSina");
                }
                if (fragment.mIsShareRenn)
                {
                    if (!TextUtils.isEmpty(builder.toString()) && !builder.toString().endsWith(","))
                    {
                        builder.append(",");
                    }
                    builder.append("renn");
                }
                // Arguments are the text, the type as a string and the share list in the fourth
                // slot; the remaining slots are null.
                fragment.mSendCommentTask.myexec(new String[] {
                    s, "1", null, builder.toString(), null
                });
                return;
            } else
            {
                // Replies send type "2" and no share list.
                fragment.mSendCommentTask.myexec(new String[] {
                    s, "2", null, null, null
                });
                return;
            }
        } else
        {
            return;
        }
    }
}
