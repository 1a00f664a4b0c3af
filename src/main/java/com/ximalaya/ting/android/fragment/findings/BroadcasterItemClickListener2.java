/*
 * Opens another user's space when a grid item is tapped. It passes that broadcaster's uid, taken
 * from the fragment's shared data list, under the key toUid.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;

class BroadcasterItemClickListener2 implements android.widget.AdapterView.OnItemClickListener {

    private final FocusBroadcasterFragment fragment;

    BroadcasterItemClickListener2(final FocusBroadcasterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Bundle bundle = new Bundle();
        // The tapped position indexes dataList directly, so the adapter's positions must match
        // that list one to one.
        bundle.putLong("toUid",((Broadcaster) fragment.dataList.get(arg2)).uid);
        fragment.startFragment(OtherSpaceFragment.class, bundle);
    }

}
