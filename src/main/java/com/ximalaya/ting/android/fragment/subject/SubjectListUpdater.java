/*
 * Applies one loaded page of subjects to the list, then advances the page counter and clears the
 * waiting flag.
 */
package com.ximalaya.ting.android.fragment.subject;

import com.ximalaya.ting.android.model.subject.SubjectModel;

import java.util.Collections;
import java.util.List;

class SubjectListUpdater implements Runnable {

    final SubjectListDataCallback callback;
    final List<SubjectModel> items;

    SubjectListUpdater(SubjectListDataCallback callback, List<SubjectModel> items) {
        this.callback = callback;
        this.items = items;
    }

    @Override
    public void run() {
        // Page 1 replaces the list; later pages append to it.
        if (callback.fragment.mPageId == 1) {
            callback.fragment.mSubjects.clear();
        }
        callback.fragment.mSubjects.addAll(items);
        // The whole list is re-sorted by SubjectModel's natural order after each page, so new rows
        // can land anywhere, not only at the end.
        Collections.sort(callback.fragment.mSubjects);
        callback.fragment.mAdapter.notifyDataSetChanged();
        // mPageId is advanced only here, so a failed request retries the same page.
        callback.fragment. mPageId++;
        callback.fragment.mWaiting = false;
    }
}
