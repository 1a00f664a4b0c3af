/*
 * Marks which albums loaded in FindingHotAlbumListFragment are favorites, based on a server reply.
 * The reply's "status" object maps album ids, as strings, to 1 for a favorite; every loaded album
 * is set from it and its row is redrawn. An error, an empty or unparseable reply, a nonzero "ret",
 * a missing "status" or a detached fragment leaves the albums unchanged.
 */
package com.ximalaya.ting.android.fragment.findings;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.modelnew.AlbumModelNew;

class FindingHotAlbumFavoriteCallback extends ApiCallback {
    final FindingHotAlbumListFragment fragment;

    FindingHotAlbumFavoriteCallback(FindingHotAlbumListFragment findinghotalbumlistfragment) {
        fragment = findinghotalbumlistfragment;
    }

    @Override
    public void onError(int i, String s) {
    }

    @Override
    public void onSuccess(String s) {
        // isAdded keeps the adapter from being touched after the fragment has left its activity.
        if (fragment.isAdded() && !TextUtils.isEmpty(s)) {
            JSONObject object = null;
            try {
                object = JSON.parseObject(s);
            }
            catch (Exception exception) {
                exception.printStackTrace();
            }
            if (object != null && object.getIntValue("ret") == 0) {
                JSONObject status = object.getJSONObject("status");
                if (status != null) {
                    for (int i = 0; i < fragment.mAlbums.size(); i++) {
                        AlbumModelNew album = (AlbumModelNew)fragment.mAlbums.get(i);
                        boolean flag;
                        // An id missing from status reads as 0 and is marked not favorite; for
                        // example, status {"42":1} sets album 42 to true and every other album to
                        // false.
                        if (status.getIntValue("" + album.id) == 1) {
                            flag = true;
                        } else {
                            flag = false;
                        }
                        album.isFavorite = flag;
                        // Only row i is refreshed, not the whole adapter.
                        fragment.mAdapter.updateItem(i);
                    }

                    return;
                }
            }
            return;
        } else {
            return;
        }
    }
}
