/*
 * Opens the user space of the tapped broadcaster, passing its uid under the key toUid.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;

class FindingsBroadcasterItemClickListener implements AdapterView.OnItemClickListener {
    final FindingsBroadcasterFragment fragment;

    FindingsBroadcasterItemClickListener(FindingsBroadcasterFragment owner) {
        fragment = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap whose position is not below the list size is ignored, so get is never called with
        // an index past the loaded data.
        if (fragment.dataList != null && fragment.dataList.size() > position) {
            Bundle bundle = new Bundle();
            bundle.putLong("toUid", ((Broadcaster) fragment.dataList.get(position)).uid);
            fragment.startFragment(OtherSpaceFragment.class, bundle);
        }
    }
}
