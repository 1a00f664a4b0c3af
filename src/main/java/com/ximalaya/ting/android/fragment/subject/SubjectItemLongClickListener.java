/*
 * Passes a long press on a sound row of a subject page to the adapter, with the sound and the
 * pressed view; other content types and header or footer rows are not consumed.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.sound.SoundInfoNew;

class SubjectItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final SubjectFragment fragment;

    SubjectItemLongClickListener(SubjectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        if (fragment.mContentType == 2) {
            int index = position - fragment.mListView.getHeaderViewsCount();
            // Bounds are checked against the adapter's count rather than mSubjectItems. Returning
            // true consumes the long press, so no normal click follows it.
            if (index >= 0 && index < fragment.mAdapter.getCount()) {
                SoundInfoNew sound = (SoundInfoNew) fragment.mAdapter.getData().get(index);
                fragment.mAdapter.handleItemLongClick(sound, view);
                return true;
            }

        }
        return false;
    }

}
