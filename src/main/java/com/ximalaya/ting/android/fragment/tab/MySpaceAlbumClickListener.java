/*
 * Opens AlbumListFragment with no arguments when the album entry on MySpaceFragment is clicked.
 */
package com.ximalaya.ting.android.fragment.tab;

import android.view.View;

import com.ximalaya.ting.android.fragment.userspace.AlbumListFragment;

class MySpaceAlbumClickListener implements View.OnClickListener{

		final MySpaceFragment fragment;

		MySpaceAlbumClickListener(MySpaceFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.startFragment(AlbumListFragment.class, null);
		}
}
