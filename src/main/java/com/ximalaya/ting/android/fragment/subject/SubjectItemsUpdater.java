/*
 * Runs on the UI thread after the data callback's delay, replaces the page's items with the newly
 * parsed list and refreshes the adapter.
 */
package com.ximalaya.ting.android.fragment.subject;

import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import java.util.List;

class SubjectItemsUpdater implements Runnable {

    final SubjectDataCallback callback;
    final List<?> items;

    SubjectItemsUpdater(SubjectDataCallback callback, List<?> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        // Clearing first makes each load replace the list rather than append to it.
        callback.fragment.mSubjectItems.clear();
        callback.fragment.mSubjectItems.addAll(items);
        callback.fragment.mAdapter.notifyDataSetChanged();
        // For logged-in users, a follow-up request is started once the items are in place:
        // loadRSSStatus for albums (type 1) and loadLikeStatus for sounds (type 2).
        if (UserInfoMannage.hasLogined()
                && callback.fragment.mContentType == 1) {
            callback.fragment.loadRSSStatus();
        } else if (UserInfoMannage.hasLogined()
                && callback.fragment.mContentType == 2) {
            callback.fragment.loadLikeStatus();
        }
    }

}
