/*
 * Opens the user space of the tapped person, passing uid as toUid. When the fragment's mFrom is 1,
 * it also sets from to 3.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;

class PersonItemClickListener implements AdapterView.OnItemClickListener {

    private final FocusPersonListFragmentNew fragment;

    PersonItemClickListener(final FocusPersonListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions count header rows, so the header count is subtracted to index
        // mStations; with one header, position 1 is mStations item 0.
        Broadcaster broadcaster = fragment.mStations.get(position - fragment.mListView.getHeaderViewsCount());
        if (broadcaster != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", broadcaster.uid);
            switch (fragment.mFrom) {
                case 1:
                    bundle.putInt("from", 3);
                    break;
                default:
                    break;
            }
            fragment.startFragment(OtherSpaceFragment.class, bundle);
        }
    }
}
