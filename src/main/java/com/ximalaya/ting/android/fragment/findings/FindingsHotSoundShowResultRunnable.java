/*
 * A deferred page-1 update, posted by FindingsHotSoundLoadTask while an animation is still
 * running, that replaces the list with the held items and ends the refresh.
 */
package com.ximalaya.ting.android.fragment.findings;

import java.util.List;

class FindingsHotSoundShowResultRunnable implements Runnable {
    final FindingsHotSoundLoadTask task;
    /**
     * The page's items, held until the delay has passed.
     */
    final List items;

    FindingsHotSoundShowResultRunnable(FindingsHotSoundLoadTask loadTask, List list) {
        task = loadTask;
        items = list;
    }

    @Override
    public void run() {
        // Skips the update if the fragment was detached during the delay.
        if (!task.fragment.isAdded())
            return;
        task.fragment.dataList.clear();
        task.fragment.dataList.addAll(items);
        task.fragment.mSoundsHotAdapter.notifyDataSetChanged();
        task.fragment.mListView.onRefreshComplete();
    }
}
