/*
 * Starts playback of the tapped liked sound, converting the adapter's whole list to sound info so
 * the player receives the full list with the tapped item selected.
 */
package com.ximalaya.ting.android.fragment.userspace;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

class MyLikedSoundsItemClickListener implements AdapterView.OnItemClickListener {

    final MyLikedSoundsFragment myLikedSoundsFragment;

    MyLikedSoundsItemClickListener(MyLikedSoundsFragment fragment)
    {
        myLikedSoundsFragment = fragment;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position - 1 skips the single header row, so row 1 plays list item 0.
		PlayTools.gotoPlay(6, ModelHelper.soundModelToSoundInfoList(myLikedSoundsFragment.mSoundsHotAdapter.list), position-1, myLikedSoundsFragment.getActivity());
	}
}
