package com.ximalaya.ting.android.activity.homepage;

import android.view.View;

/**
 * The "load earlier" row of the system messages: pages back from the oldest message shown.
 */
class CommentLoadAgoClickListener implements View.OnClickListener {
    final TalkViewAct.CommentAdapter2 adapter;

    CommentLoadAgoClickListener(TalkViewAct.CommentAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The row was inflated by the chat screen, so its context is that screen.
        ((TalkViewAct) v.getContext()).loadAgoSysMsg();
    }
}
