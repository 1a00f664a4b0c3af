/*
 * Validates and saves the nickname and brief introduction typed on the profile detail screen. On
 * click it hides the keyboard for both fields and reads their texts. It then shows a toast or
 * dialog, sends the changes through the activity, or closes the activity when nothing changed.
 */
package com.ximalaya.ting.android.activity.homepage;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.util.ToolUtil;

/**
 * 处理用戶昵称保存点击事件监听器
 *
 */
class NicknameSaveClickListener implements View.OnClickListener {
    final MeDetialActivity activity;
    final InputMethodManager inputMethodManager;

    NicknameSaveClickListener(MeDetialActivity activity, InputMethodManager inputMethodManager) {
        this.activity = activity;
        this.inputMethodManager = inputMethodManager;
    }

    @Override
    public void onClick(View v) {
        inputMethodManager.hideSoftInputFromWindow(activity.nicknameEdit.getWindowToken(), 0);
        inputMethodManager.hideSoftInputFromWindow(activity.briefEdit.getWindowToken(), 0);
        String nickname = activity.nicknameEdit.getText().toString();
        String brief = activity.briefEdit.getText().toString();
        activity.emailEdit.getText().toString();
        activity.telEdit.getText().toString();
        // A brief of 301 characters or more stops here with a toast, before the network check, so
        // no request is made; exactly 300 passes.
        if (brief != null && brief.length() > 300) {
            Toast.makeText(activity.mContext,
                    "简介不得超过300个字", Toast.LENGTH_LONG).show();
            return;
        }
        if (!ToolUtil.isConnectToNetwork(activity.getApplicationContext())) {
            Toast.makeText(activity.mContext,
                    activity.getString(R.string.networkexeption_toast), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(nickname)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
            builder.setMessage(activity.getString(R.string.nickname_intro_null) + "！");
            builder.setTitle("提示");
            builder.setPositiveButton("确定", new DismissDialogListener(this));
            builder.create().show();
        } else if (activity.mNickname != null && !activity.mNickname.equals(nickname) ||
                activity.mBriefIntro != null && !activity.mBriefIntro.equals(brief)) {
            if (brief == null) {
                brief = "";
            }
            activity.doModifyNicknameAndIntro(nickname, brief);
        } else {
            activity.finish();
        }
    }
}
