/*
 * Posted task that creates the dim background dialog on first use and then shows it, provided the
 * fragment can still go on.
 */
package com.ximalaya.ting.android.fragment.zone;

class ShowPopupDialogTask implements Runnable {
    final CommentListFragment fragment;

    ShowPopupDialogTask(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.canGoon()) {
            if (fragment.mDimBgDialog == null) {
                fragment.createPopupDialog();
            }
            fragment.mDimBgDialog.show();
        }
    }
}
