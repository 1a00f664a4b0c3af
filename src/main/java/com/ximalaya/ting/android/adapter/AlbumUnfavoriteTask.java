/*
 * Removes a collected album. On the UI thread the row is first taken out of the adapter list. The
 * background step then deletes the album from the local album store and posts an unfavorite
 * request with its albumId. The background step returns "0" on success, the server's msg when ret
 * is non-zero, or a fixed network-error text when the response is null, unparseable or lacks ret.
 * A toast shows any result other than "0". The row removal happens before the request and is not
 * undone if the request fails.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.modelmanage.AlbumModelManage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class AlbumUnfavoriteTask extends MyAsyncTask<Void, Void, String> {
    final CollectAlbumListAdapter adapter;
    final int position;
    final AlbumModel album;

    AlbumUnfavoriteTask(CollectAlbumListAdapter adapter, int pos, AlbumModel m) {
        this.adapter = adapter;
        position = pos;
        album = m;
    }

    @Override
    protected void onPreExecute() {
        // The row is removed only if the position is still inside the list; otherwise nothing is
        // removed or redrawn.
        if (adapter.list != null && position < adapter.list.size()) {
            adapter.list.remove(position);
            adapter.notifyDataSetChanged();
            // The empty view is shown only when the removed row was the last one, and it is hidden
            // otherwise.
            if (adapter.emptyView != null && adapter.list.size() == 0) {
                adapter.emptyView.setVisibility(View.VISIBLE);
            } else if (adapter.emptyView != null) {
                adapter.emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected String doInBackground(Void p[]) {
        // Errors from the local delete are ignored, so the server request is still sent.
        try {
            // 从本地专辑列表中删除专辑数据
            AlbumModelManage.getInstance().deleteAlbumInLocalAlbumList(album);
        } catch (Exception e) {
        }
        // 发送删除收藏专辑请求
        String url = ApiUtil.getApiHost() + "mobile/album/favorite/destroy";
        List<NameValuePair> pair = new ArrayList<NameValuePair>();
        pair.add(new BasicNameValuePair("albumId", album.albumId + ""));
        String response = new HttpUtil(adapter.mContext).executePost(url, pair);
        if (response != null) {
            JSONObject jo = null;
            try {
                jo = JSON.parseObject(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A parse failure leaves jo null, so it gets the same error text as a missing ret.
            if (jo == null || jo.getInteger("ret") == null) {
                return "网络访问异常";
            }
            // ret 0 becomes the "0" marker, which onPostExecute reads as success and does not
            // show.
            if (jo.getInteger("ret") == 0) {
                return "0";
            } else {
                return jo.getString("msg");
            }
        } else {
            return "网络访问异常";
        }
    }

    @Override
    protected void onPostExecute(String msg) {
        // No toast is shown once the host activity is finishing. mContext must be an Activity for
        // this cast.
        if (adapter.mContext == null || ((Activity) adapter.mContext).isFinishing()) {
            return;
        }
        if (!"0".equals(msg)) {
            adapter.showToast(msg);
        }
    }
}
