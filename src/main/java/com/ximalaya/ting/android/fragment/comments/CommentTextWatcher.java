/*
 * Updates the remaining-characters hint after each edit, counting down from 140. Once the text is
 * longer than 140 it shows zero instead of a negative number.
 */
package com.ximalaya.ting.android.fragment.comments;

import android.text.Editable;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.view.emotion.EmotionSelector;

class CommentTextWatcher implements EmotionSelector.OnTextChangeListener {
    final CommentListFragment fragment;

    CommentTextWatcher(CommentListFragment commentlistfragment)
    {
        fragment = commentlistfragment;
    }

    public void afterTextChanged(Editable editable)
    {
        // Show how many of the 140 allowed characters are left
        if (editable.length() > 140)
        {
            // Over the limit, e.g. at 150 characters, the hint shows 0; the text itself is not
            // trimmed.
            fragment.mCommentTips.setText(String.format(fragment.mActivity.getResources().getString(R.string.comment_tips), new Object[] {
                Integer.valueOf(0)
            }));
            return;
        } else
        {
            // E.g. 32 characters leaves 108.
            fragment.mCommentTips.setText(String.format(fragment.mActivity.getResources().getString(R.string.comment_tips), new Object[] {
                Integer.valueOf(140 - editable.length())
            }));
            return;
        }
    }

    /**
     * The before-change and on-change callbacks are required by the interface but do nothing.
     */
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }
}
