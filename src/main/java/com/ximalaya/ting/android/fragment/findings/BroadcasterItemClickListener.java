/*
 * Opens the user space of the tapped broadcaster, passing its uid under "toUid"; with one header
 * row, list position 3 maps to dataList index 2.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.broadcast.Broadcaster;

class BroadcasterItemClickListener implements AdapterView.OnItemClickListener {

	final FindingsBroadcasterListFragment listFragment;

	
	BroadcasterItemClickListener(FindingsBroadcasterListFragment findingsBroadcasterListFragment) {
		listFragment = findingsBroadcasterListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos,
			long id) {
		// Header rows come first in the list positions; the size check guards footer rows.
		pos -= listFragment.mListView.getHeaderViewsCount();
		// A negative index comes from a tap on a header row and is ignored, as is any index past
		// the end of the data.
		if (listFragment.dataList != null && pos >= 0 && listFragment.dataList.size() > pos) {
			Bundle bundle = new Bundle();
			bundle.putLong("toUid", ((Broadcaster) listFragment.dataList
					.get(pos)).uid);
			listFragment.startFragment(OtherSpaceFragment.class, bundle);
		}

	}
}
