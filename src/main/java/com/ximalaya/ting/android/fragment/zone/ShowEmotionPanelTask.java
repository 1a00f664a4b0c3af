/*
 * Task that calls showEmotionOrPic with false to show the emotion panel, only while the fragment
 * can go on.
 */
package com.ximalaya.ting.android.fragment.zone;

class ShowEmotionPanelTask implements Runnable {
    final CommentListFragment fragment;

    ShowEmotionPanelTask(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.canGoon()) {
            fragment.showEmotionOrPic(false);
        }
    }
}
