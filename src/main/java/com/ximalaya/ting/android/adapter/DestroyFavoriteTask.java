/*
 * Removes one album from the user's favorites. onPreExecute drops it from the adapter's list at
 * once and updates the empty view. The background step then deletes it from the local album list
 * and posts its albumId to mobile/album/favorite/destroy. The reply is reduced to a string: "0"
 * for success, otherwise the server's msg or a fixed network-error text. onPostExecute shows every
 * result except "0" as a toast.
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

class DestroyFavoriteTask extends MyAsyncTask<Void, Void, String> {
	final AlbumOtherAdapter adapter;
	final int position;
	final AlbumModel album;

	DestroyFavoriteTask(AlbumOtherAdapter adapter, int position,
			AlbumModel album) {
		this.adapter = adapter;
		this.position = position;
		this.album = album;
	}

	@Override
	protected String doInBackground(Void... params) {
		return requestDestroyFavorite(params);
	}

	@Override
	protected void onPostExecute(String ret) {
		showResult(ret);
	}

	protected String requestDestroyFavorite(Void... params) {
		// Any exception from the local delete is swallowed, so the server request still runs.
		try {
			AlbumModelManage.getInstance().deleteAlbumInLocalAlbumList(album);
		} catch (Exception e) {
		}

		String url = ApiUtil.getApiHost() + "mobile/album/favorite/destroy";

		List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
		valuePairs.add(new BasicNameValuePair("albumId", album.albumId + ""));

		HttpUtil requester = new HttpUtil(adapter.mContext);
		final String response = requester.executePost(url, valuePairs);

		String showText = null;
		if (response != null) {
			JSONObject jsonObject = null;
			try {
				jsonObject = JSON.parseObject(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// getInteger returns null for a missing "ret". Checking that here keeps the unboxing
			// on the next line from throwing.
			if (jsonObject == null || jsonObject.getInteger("ret") == null) {
				showText = "网络访问异常";
			} else {
				int ret = jsonObject.getInteger("ret");
				if (ret == 0) {
					showText = "0";
				} else {
					showText = jsonObject.getString("msg");
				}
			}
		} else {
			showText = "网络访问异常";
		}

		return showText;
	}

	protected void showResult(String result) {
		// No toast is shown while the activity is finishing. mContext must be an Activity for this
		// cast.
		if (adapter.mContext != null
				&& !((Activity) adapter.mContext).isFinishing()
				&& !"0".equals(result)) {
			adapter.showToast(result);
		}
	}

	@Override
	protected void onPreExecute() {
		// remove the album from the list right away, before the request runs
		if (adapter.list != null && position < adapter.list.size()) {
			adapter.list.remove(position);
			adapter.notifyDataSetChanged();
			// The empty view appears only once nothing is left. For example, removing the only
			// album leaves size 0 and shows it; otherwise it is hidden.
			if (adapter.emptyView != null && adapter.list.size() == 0) {
				adapter.emptyView.setVisibility(View.VISIBLE);
			} else if (adapter.emptyView != null) {
				adapter.emptyView.setVisibility(View.GONE);
			}
		}
	}
}
