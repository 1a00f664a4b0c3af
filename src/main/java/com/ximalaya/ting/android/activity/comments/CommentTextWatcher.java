package com.ximalaya.ting.android.activity.comments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 140 characters are left as the comment text changes.
 */
class CommentTextWatcher implements TextWatcher {
    final Send_CommentAct activity;

    CommentTextWatcher(Send_CommentAct activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.txt_canInputeHowMuchWord.setText("剩余" + (140 - s.length()) + "字");
    }
}
