/*
 * Passes long clicks on liked sounds to the adapter's handleItemLongClick, along with the tapped
 * Likeable item and its view.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.model.Likeable;

class MyLikedSoundsItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyLikedSoundsFragment myLikedSoundsFragment;

    MyLikedSoundsItemLongClickListener(MyLikedSoundsFragment fragment)
    {
        myLikedSoundsFragment = fragment;
    }

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int itemPosition, long id) {
		// Header rows are subtracted and the result is range-checked; taps on headers or past the
		// data fall outside the range and return false, so the click is not consumed.
		int position = itemPosition - myLikedSoundsFragment.mPullToRefreshExpandableListView.getHeaderViewsCount();
		if (position >= 0 && position < myLikedSoundsFragment.mSoundsHotAdapter.getCount()) {
			myLikedSoundsFragment.mSoundsHotAdapter.handleItemLongClick((Likeable) myLikedSoundsFragment.mSoundsHotAdapter.getData().get(position),
					view);
			return true;
		}
		return false;
	}
}
