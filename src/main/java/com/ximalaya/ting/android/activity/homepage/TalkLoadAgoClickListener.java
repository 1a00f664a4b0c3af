package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

/**
 * The "load earlier" row of a chat: pages back from the oldest message shown.
 */
class TalkLoadAgoClickListener implements View.OnClickListener {
    final TalkViewAct.TalkAdapter adapter;

    TalkLoadAgoClickListener(TalkViewAct.TalkAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The row was inflated by the chat screen, so its context is that screen.
        ((TalkViewAct) v.getContext()).loadAgoTalkMsg();
    }
}
