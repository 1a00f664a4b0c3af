package com.ximalaya.ting.android.activity.homepage;

import com.ximalaya.ting.android.view.ResizeRelativeLayout;

/**
 * Keeps the newest message in view when the chat area shrinks for the keyboard.
 */
class ResizeListener implements ResizeRelativeLayout.OnResizeListener {
    final TalkViewAct activity;

    ResizeListener(TalkViewAct activity) {
        this.activity = activity;
    }

    @Override
    public void OnResize(int w, int h, int oldw, int oldh) {
        if (oldh > 0 && h < oldh && activity.list.getAdapter() != null) {
            activity.list.setSelection(activity.list.getAdapter().getCount() - 1);
        }
    }
}
