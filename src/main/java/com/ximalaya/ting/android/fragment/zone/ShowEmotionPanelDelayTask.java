/*
 * Posted task that shows the emotion panel by calling showEmotionOrPic with false, if the fragment
 * can still go on.
 */
package com.ximalaya.ting.android.fragment.zone;

class ShowEmotionPanelDelayTask implements Runnable {
    final CommentListFragment fragment;

    ShowEmotionPanelDelayTask(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        if (fragment.canGoon()) {
            fragment.showEmotionOrPic(false);
        }
    }
}
