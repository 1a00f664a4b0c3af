/*
 * Opens a subject page for the tapped row of the subject list, passing the subject's id and
 * content type as arguments.
 */
package com.ximalaya.ting.android.fragment.subject;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.subject.SubjectModel;

class SubjectListItemClickListener implements AdapterView.OnItemClickListener {

    final SubjectListFragment fragment;

    SubjectListItemClickListener(SubjectListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Taps are ignored until at least one subject is loaded.
        if (fragment.mSubjects.size() == 0)
            return;
        // Header rows are subtracted from the position; clicks on header or footer rows fall
        // outside the list and are ignored.
        int index = position - fragment.mListView.getHeaderViewsCount();
        if (index < 0 || index >= fragment.mSubjects.size())
            return;
        SubjectModel model = fragment.mSubjects.get(index);
        Bundle bundle = new Bundle();
        bundle.putLong("subjectId", model.specialId);
        bundle.putInt("contentType", model.contentType);
        fragment.startFragment(SubjectFragment.class, bundle);
    }

}
