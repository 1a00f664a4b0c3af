package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.View;

import com.ximalaya.ting.android.util.OneClickHelper;

/**
 * "查看全部" under the two album slots: opens the list of all the user's albums.
 */
class ShowAllAlbumListener implements View.OnClickListener {
	final OtherSpaceFragment fragment;

	ShowAllAlbumListener(OtherSpaceFragment aThis) {
		fragment = aThis;
	}

	public void onClick(View v) {
		if (!OneClickHelper.getInstance().onClick(v)) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putLong("toUid", fragment.toUid);
		bundle.putInt(AlbumListFragment.FROM, fragment.mFrom);
		fragment.startFragment(AlbumListFragment.class, bundle);
	}
}
