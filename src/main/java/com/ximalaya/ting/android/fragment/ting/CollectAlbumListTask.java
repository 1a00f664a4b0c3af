/*
 * Loads one page from the subscribed-album list endpoint and merges it into CollectFragment's
 * list. onPreExecute sets loadingNextPage, which the refresh, scroll and load-more listeners check
 * before starting another load, and showAlbumList clears it. The background step reads pageId and
 * pageSize from the fragment and returns a parsed list or null. The UI step replaces the list for
 * page 1 and appends for later pages, updates the footer and empty view, then advances pageId.
 */
package com.ximalaya.ting.android.fragment.ting;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class CollectAlbumListTask extends MyAsyncTask {
  final CollectFragment fragment;

  CollectAlbumListTask(CollectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  protected Object doInBackground(Object[] params) {
    return requestAlbumList();
  }

  @Override
  protected void onPostExecute(Object o) {
    showAlbumList((List<AlbumModel>) o);
  }

  /**
   * Runs off the UI thread and returns null when the body cannot be parsed, lacks ret, or ret is
   * not "0".
   */
  protected List<AlbumModel> requestAlbumList(Void... params) {
    String url = ApiUtil.getApiHost() + "mobile/album/subscribe/list";
    HashMap map = new HashMap();
    map.put("pageId", fragment.pageId + "");
    map.put("pageSize", fragment.pageSize + "");
    HttpUtil myHttp = new HttpUtil(fragment.getActivity());
    String result = myHttp.executeGet(url, map);
    Logger.log("result:" + result);
    List albumList = null;
    try {
      JSONObject jsonObject = JSON.parseObject(result);

      // ret is compared as text, so a numeric 0 and the string "0" both match.
      String ret = jsonObject.get("ret").toString();
      // totalCount is taken only while it is still zero, so later pages do not overwrite it; the
      // scroll listener compares loaded items against it.
      if (fragment.totalCount == 0)
        fragment.totalCount = jsonObject.getIntValue("totalCount");
      if ("0".equals(ret))
        albumList =
            JSON.parseArray(jsonObject.getString("list"),
                AlbumModel.class);
    } catch (Exception e) {
      Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
    }
    return albumList;
  }

  protected void showAlbumList(List<AlbumModel> albumList) {
    if (fragment.isAdded()) {
      fragment.mListView.onRefreshComplete();
      // Cleared before any branch, so a failed load still lets the next scroll, refresh or click
      // start another request.
      fragment.loadingNextPage = false;
      // Null means the request or parsing failed, or ret was not "0".
      if (albumList == null) {
        // With items already shown, the footer switches to NO_DATA; the empty view's title,
        // message and button appear only when nothing has been loaded.
        if (fragment.otherAlbumdataList.size() > 0) {
          fragment.showFooterView(CollectFragment.FooterState.NO_DATA);
        }
        if (fragment.otherAlbumdataList.size() == 0) {
          fragment.mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.VISIBLE);
          fragment.mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.VISIBLE);
          fragment.mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.VISIBLE);
          fragment.mEmptyView.setVisibility(View.VISIBLE);
        } else {
          fragment.mEmptyView.findViewById(R.id.empty_view_title).setVisibility(View.GONE);
          fragment.mEmptyView.findViewById(R.id.empty_view_message).setVisibility(View.GONE);
          fragment.mEmptyView.findViewById(R.id.empty_view_btn).setVisibility(View.GONE);
          fragment.mEmptyView.setVisibility(View.GONE);
        }
      } else {

        // Page 1 comes from a first load or a refresh, so the earlier items are dropped before the
        // new ones are added.
        if (fragment.pageId == 1) {
          fragment.otherAlbumdataList.clear();
          fragment.otherAlbumdataList.addAll(albumList);
          fragment.mOtherAlbumAdapter.notifyDataSetChanged();
        } else {
          fragment.otherAlbumdataList.addAll(albumList);
          fragment.mOtherAlbumAdapter.notifyDataSetChanged();
        }
        // moreSoundDataAvailable chooses between the MORE footer and hiding the footer entirely.
        if (fragment.moreSoundDataAvailable())
          fragment.showFooterView(CollectFragment.FooterState.MORE);
        else {
          fragment.showFooterView(CollectFragment.FooterState.HIDE_ALL);
        }
        if (fragment.otherAlbumdataList.size() == 0) {
          fragment.mEmptyView.setVisibility(View.VISIBLE);
        } else {
          fragment.mEmptyView.setVisibility(View.GONE);
        }
        // pageId advances only on success, so a failed page is requested again. Example: after
        // page 1 arrives, pageId becomes 2, and the scroll listener's (pageId - 1) * pageSize
        // counts one page as loaded.
        fragment.pageId += 1;
      }
    }
  }

  @Override
  protected void onPreExecute() {
    // Set on the UI thread before the background request starts, so a second trigger sees the load
    // in flight.
    fragment.loadingNextPage = true;
  }
}
