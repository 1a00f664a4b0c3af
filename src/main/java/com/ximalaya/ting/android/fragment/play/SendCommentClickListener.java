/*
 * Sends the emotion selector's text as a comment. Empty text for type 1 is refused with a toast,
 * as is sending with no network. Otherwise, when no earlier send task is still running, a new
 * SendCommentTask gets the text, a type, an optional parent id and the selected share targets.
 */
package com.ximalaya.ting.android.fragment.play;

import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;

class SendCommentClickListener implements EmotionSelector.OnSendButtonClickListener {
    final PlayerFragment fragment;

    SendCommentClickListener(PlayerFragment playerfragment) {
        fragment = playerfragment;
    }

    public void onClick(View view, CharSequence charsequence) {
        String comment = charsequence.toString();
        // Empty text is refused only for type 1, so other types go on even when the text is empty.
        if (fragment.mCommentType == 1 && TextUtils.isEmpty(comment))
            fragment.showToast("\u8BF7\u8F93\u5165\u8BC4\u8BBA");
        else
        if (ToolUtil.isConnectToNetwork(fragment.mContext)) {
            // A click while a send is still running does nothing and shows no message.
            if (fragment.mSendCommentTask == null || fragment.mSendCommentTask.getStatus() == android.os.AsyncTask.Status.FINISHED) {
                fragment.mSendCommentTask = fragment. new SendCommentTask();
                // comma-separated list of the selected share targets
                StringBuilder shareTargets = new StringBuilder();
                if (fragment.mIsShareQQ)
                    shareTargets.append("tQQ");
                if (fragment.mIsShareQZone) {
                    // A comma goes only between targets, so all four flags on give
                    // tQQ,qzone,tSina,renn and only Sina on gives tSina.
                    if (!TextUtils.isEmpty(shareTargets.toString()) && !shareTargets.toString().endsWith(","))
                        shareTargets.append(",");
                    shareTargets.append("qzone");
                }
                if (fragment.mIsShareSina) {
                    if (!TextUtils.isEmpty(shareTargets.toString()) && !shareTargets.toString().endsWith(","))
                        shareTargets.append(",");
                    shareTargets.append("tSina");
                }
                if (fragment.mIsShareRenn) {
                    if (!TextUtils.isEmpty(shareTargets.toString()) && !shareTargets.toString().endsWith(","))
                        shareTargets.append(",");
                    shareTargets.append("renn");
                }
                // The task takes the text, a type, a parent id, the share targets and a null last
                // slot. Type 2 sends mParentId as text, so parent 42 becomes "42"; any type other
                // than 1 or 2 is sent as "2" with no parent.
                if (fragment.mCommentType == 1)
                    fragment.mSendCommentTask.myexec(new String[] {
                        comment, "1", null, shareTargets.toString(), null
                    });
                else
                if (fragment.mCommentType == 2)
                    fragment.mSendCommentTask.myexec(new String[] {
                        comment, "2", (new StringBuilder(String.valueOf(fragment.mParentId))).toString(), shareTargets.toString(), null
                    });
                else
                    fragment.mSendCommentTask.myexec(new String[] {
                        comment, "2", null, shareTargets.toString(), null
                    });
            }
        } else
        {
            fragment.showToast("\u6CA1\u6709\u53EF\u7528\u7F51\u7EDC");
        }
    }
}
