package com.ximalaya.ting.android.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.feed2.FeedRecycleModel;

/**
 * Tapping a blocked album opens its album page in the main screen.
 */
class FeedRecycleItemClickListener implements AdapterView.OnItemClickListener {
    final FeedRecycleActivity activity;

    FeedRecycleItemClickListener(FeedRecycleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int index = position - ((ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= activity.mDataList.size()) {
            return;
        }
        FeedRecycleModel model = activity.mDataList.get(index);
        AlbumModel album = new AlbumModel();
        album.albumId = model.albumId;
        album.uid = model.albumUid;
        Bundle bundle = new Bundle();
        bundle.putString("album", JSON.toJSONString(album));
        Intent intent = new Intent(activity, MainTabActivity2.class);
        intent.putExtra(AppConstants.START_FRAGMENT_EXTRA, AlbumFragment.class);
        intent.putExtra(AppConstants.FRAGMENT_BUNDLE_EXTRA, bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
