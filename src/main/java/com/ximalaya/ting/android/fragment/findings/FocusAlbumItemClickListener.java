package com.ximalaya.ting.android.fragment.findings;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;

/**
 * Row tap: opens the album, passing the row as JSON under "hot_album".
 */
class FocusAlbumItemClickListener implements AdapterView.OnItemClickListener {

    private final FocusAlbumListFragmentNew fragment;

    FocusAlbumItemClickListener(final FocusAlbumListFragmentNew fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - fragment.mListView.getHeaderViewsCount();
        if (index < 0 || index >= fragment.mAlbums.size())
            return;
        Bundle bundle = new Bundle();
        bundle.putString("hot_album", JSON.toJSONString(fragment.mAlbums.get(index)));
        bundle.putInt(AlbumFragment.FROM, AlbumFragment.FROM_FOCUS);
        fragment.startFragment(AlbumFragment.class, bundle);
    }
}
