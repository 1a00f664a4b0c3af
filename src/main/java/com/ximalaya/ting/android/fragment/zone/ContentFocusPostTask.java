package com.ximalaya.ting.android.fragment.zone;

import android.view.inputmethod.InputMethodManager;

/**
 * Posted when the editor opens: focuses the content box and brings up the keyboard.
 */
class ContentFocusPostTask implements Runnable {
    final PostFragment fragment;

    ContentFocusPostTask(PostFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.canGoon()) {
            fragment.mContentEt.requestFocus();
            fragment.mMethodManager.showSoftInput(fragment.mContentEt, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
