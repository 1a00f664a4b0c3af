/*
 * Passes the tapped row's raw list position, header rows included, to the fragment's
 * handleClickItem without any offset.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.AdapterView;

class SoundListItemClickListener implements AdapterView.OnItemClickListener {
	final SoundListFragment fragment;
	SoundListItemClickListener(SoundListFragment aThis) {
		fragment = aThis;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.handleClickItem(position);
	}

}
