package com.ximalaya.ting.android.activity.homepage;

import android.text.TextUtils;
import android.view.View;

import com.ximalaya.ting.android.model.TalkModel;

/**
 * Adds the typed message to the chat at once, marked by a local key, and sends it; SendMsgTask
 * later matches the reply by that key.
 */
class SendButtonClickListener implements com.ximalaya.ting.android.view.emotion.EmotionSelector.OnSendButtonClickListener {
    final TalkViewAct activity;

    SendButtonClickListener(TalkViewAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v, CharSequence text) {
        String content = text == null ? "" : text.toString().trim();
        if (TextUtils.isEmpty(content) || activity.talkAda == null || activity.talkAda.data == null
                || activity.talkAda.data.list == null) {
            return;
        }
        long now = System.currentTimeMillis();
        String myKey = String.valueOf(now);
        TalkModel model = new TalkModel();
        model.setContent(content);
        model.setCreatedAt(String.valueOf(now));
        model.setIsIn(false);
        model.avatarPath = activity.meHeadUrl;
        model.myKey = myKey;
        model.SendMsg_FLAG = true;
        activity.talkAda.data.list.add(model);
        activity.insertTimeForTalkMsg(activity.talkAda.data.list);
        activity.talkAda.notifyDataSetChanged();
        activity.list.setSelection(activity.talkAda.getCount() - 1);
        activity.mEmotionSelector.setText("");
        activity.new SendMsgTask().myexec(new String[] {
                activity.toUid + "", content, myKey
        });
    }
}
