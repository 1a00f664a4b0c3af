/*
 * Opens the user space of the tapped broadcaster in the newer list screen, passing the
 * broadcaster's uid under the key toUid.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;

class FindingsBroadcasterNewItemClickListener implements AdapterView.OnItemClickListener {
    final FindingsBroadcasterFragmentNew fragment;

    FindingsBroadcasterNewItemClickListener(FindingsBroadcasterFragmentNew owner) {
        fragment = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past the end of dataList are ignored, so no tap indexes beyond the
        // loaded broadcasters.
        if (fragment.dataList != null && fragment.dataList.size() > position) {
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", ((Broadcaster) fragment.dataList.get(position)).uid);
            fragment.startFragment(OtherSpaceFragment.class, bundle);
        }
    }
}
