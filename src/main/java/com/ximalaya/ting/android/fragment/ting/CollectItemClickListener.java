/*
 * Handles taps on a collected album. When the row's update badge is visible, it hides the badge,
 * sets the model's hasNew to false and fires an AlbumSubscribeCheckTask with the album id. It then
 * opens AlbumFragment with the model serialized as JSON.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;

class CollectItemClickListener implements AdapterView.OnItemClickListener {
  final CollectFragment fragment;

  CollectItemClickListener(CollectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
    if ((fragment.otherAlbumdataList == null) || (fragment.otherAlbumdataList.size() == 0))
      return;
    View updateView =
        (View) view.findViewById(R.id.img_update);
    // The position counts list header rows, so the header count is subtracted to index
    // otherAlbumdataList.
    AlbumModel model =
        (AlbumModel) fragment.otherAlbumdataList.get(position - fragment.mListView.getHeaderViewsCount());
    if (updateView.getVisibility() == View.VISIBLE) {
      updateView.setVisibility(View.GONE);
      model.hasNew = false;
      // The check task reaches the fragment through this listener's fragment field.
      new AlbumSubscribeCheckTask(this)
          .myexec(new Long[] { Long.valueOf(model.albumId) });
    }
    Bundle bundle = new Bundle();
    bundle.putString("album", JSON.toJSONString(model));
    bundle.putInt("from", fragment.mFrom == 1 ? 9 : 1);
    fragment.startFragment(AlbumFragment.class, bundle);
  }
}
