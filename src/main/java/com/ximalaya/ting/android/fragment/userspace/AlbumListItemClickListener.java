/*
 * Opens the album detail screen for a tapped row of the fragment's album list. It passes the
 * album, serialized as JSON, and a translated "from" code in a Bundle. Nothing happens while the
 * fragment's adapter is null.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;

class AlbumListItemClickListener implements AdapterView.OnItemClickListener {
	final AlbumListFragment albumFragment;

	AlbumListItemClickListener(AlbumListFragment aThis) {
		albumFragment = aThis;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		if (albumFragment.albumAdapter != null) {
			Bundle data = new Bundle();
			data.putString("album",
					JSON.toJSONString(albumFragment.albumAdapter.getItem(position - 1)));
			// Translates the fragment's mFrom into another code; e.g. mFrom 10 becomes 1. Values
			// without a case, such as 4 or 7, leave "from" unset in the Bundle.
			switch (albumFragment.mFrom) {
			case 1: {
				data.putInt("from", 4);
				break;
			}
			case 2: {
				data.putInt("from", 8);
				break;
			}
			case 3: {
				data.putInt("from", 7);
				break;
			}
			case 5: {
				data.putInt("from", 5);
				break;
			}
			case 6: {
				data.putInt("from", 6);
				break;
			}
			case 9: {
				data.putInt("from", 9);
				break;
			}
			case 10: {
				data.putInt("from", 1);
				break;
			}
			case 11: {
				data.putInt("from", 2);
				break;
			}
			case 12: {
				data.putInt("from", 3);
				break;
			}
			}
			albumFragment.startFragment(AlbumFragment.class, data);
		}
	}

}
