/*
 * Click handler for the album-sounds screen's back control: it asks the hosting MainTabActivity2
 * to go back, and does nothing when the fragment is no longer attached to an activity.
 */
package com.ximalaya.ting.android.fragment.download;

import android.view.View;

import com.ximalaya.ting.android.activity.MainTabActivity2;

class AlbumBackClickListener implements View.OnClickListener {
    final DownloadSoundsListForAlbumFragment fragment;

    AlbumBackClickListener(DownloadSoundsListForAlbumFragment downloadsoundslistforalbumfragment) {
        super();
        fragment = downloadsoundslistforalbumfragment;
    }

    public void onClick(View view) {
        if(fragment.getActivity() != null)
            ((MainTabActivity2)fragment.getActivity()).onBack();
    }

}
