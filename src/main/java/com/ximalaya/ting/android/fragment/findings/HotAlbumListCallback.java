/*
 * Handles the response to one page request for FindingHotAlbumListFragment's album list. onStart
 * and onFinish bracket the request by setting and clearing the fragment's mIsLoading flag, and
 * onFinish also ends the pull-to-refresh indicator. onSuccess parses the JSON, records maxPageId,
 * adds the albums to mAlbums and advances mPageId. A bad, empty or nonzero-ret response shows the
 * no-data footer, and an error shows the no-connection footer.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import java.util.List;

class HotAlbumListCallback extends ApiCallback {
   final FindingHotAlbumListFragment fragment;

   HotAlbumListCallback(FindingHotAlbumListFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public void onError(int code, String message) {
      this.fragment.showToast("亲，网络错误啦，请稍后再试！");
      this.fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
   }

   @Override
   public void onFinish() {
      // Ends the pull-to-refresh indicator and clears mIsLoading so that a later load can start.
      super.onFinish();
      ((PullToRefreshListView)this.fragment.mListView).onRefreshComplete();
      this.fragment.mIsLoading = false;
   }

   @Override
   public void onStart() {
      super.onStart();
      this.fragment.mIsLoading = true;
   }

   @Override
   public void onSuccess(String response) {
      // Skips all UI work when the fragment is no longer attached, because the response can arrive
      // after the fragment has been removed.
      if(this.fragment.isAdded()) {
         if(TextUtils.isEmpty(response)) {
            this.fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
         } else {
            JSONObject object;
            // A parse failure yields null, which leads to the same no-data footer as a nonzero
            // ret.
            try {
               object = JSON.parseObject(response);
            } catch (Exception e) {
               e.printStackTrace();
               object = null;
            }

            if(object != null && object.getIntValue("ret") == 0) {
               // maxPageId is stored before the list is checked, so it is updated even when this
               // page has no albums.
               this.fragment.mMaxPage = object.getIntValue("maxPageId");
               String listJson = object.getString("list");
               if(TextUtils.isEmpty(listJson)) {
                  this.fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
               } else {
                  List<AlbumModelNew> albums = null;

                  try {
                     albums = JSON.parseArray(listJson, AlbumModelNew.class);
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  if(albums != null && albums.size() != 0) {
                     // Page 1 replaces the list, as on a refresh, while later pages append. For
                     // example, loading page 1 and then page 2 leaves the page-1 items followed by
                     // the page-2 items, with mPageId at 3.
                     if(this.fragment.mPageId == 1) {
                        this.fragment.mAlbums.clear();
                     }

                     this.fragment.mAlbums.addAll(albums);
                     this.fragment.mAdapter.notifyDataSetChanged();
                     // mPageId advances only after a non-empty page, so an empty or failed
                     // response leaves it pointing at the same page.
                     this.fragment.mPageId += 1;
                     this.fragment.loadRSSStatus();
                     this.fragment.showFooterView(BaseListFragment.FooterView.HIDE_ALL);
                  } else {
                     this.fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
                  }
               }
            } else {
               this.fragment.showFooterView(BaseListFragment.FooterView.NO_DATA);
            }
         }
      }

   }
}
