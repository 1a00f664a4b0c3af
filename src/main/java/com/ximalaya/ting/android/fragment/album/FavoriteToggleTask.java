/*
 * Toggles an album's subscription: the background step updates the local album list and posts to
 * the create or delete endpoint chosen by the album's current isFavorite, returning "0" on success
 * or an error message. On the UI thread a success flips isFavorite, while a failure shows the
 * message and resets the collect image to the still unchanged isFavorite. The flag is read before
 * the request and flipped only afterwards, so both the endpoint and the reset use the state from
 * before the toggle.
 */
package com.ximalaya.ting.android.fragment.album;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.modelmanage.AlbumModelManage;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class FavoriteToggleTask extends MyAsyncTask<Void, Void, String>{

	final AlbumFragment fragment;
	FavoriteToggleTask(AlbumFragment tF) {
		fragment = tF;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		return toggleFavorite(arg0);
	}
	
	@Override
	protected void onPostExecute(String result) {
		handleToggleResult(result);
	}
	  
	protected String toggleFavorite(Void... arg0){
		String api = ApiUtil.getApiHost();
		AlbumModelManage models = AlbumModelManage.getInstance();
		try {
			if (fragment.album.isFavorite) {
				api += "mobile/album/subscribe/delete";
				// An exception from the local update is only printed; the request is still sent.
				models.deleteAlbumInLocalAlbumList(fragment.album);
			} else {
				api += "mobile/album/subscribe/create";
				models.saveAlbumModel(fragment.album);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("albumId", fragment.album.albumId+""));
		String result = new HttpUtil(fragment.mCon).executePost(api, nameValuePairs);
		String msg;
		if (result!=null) {
			try {
				JSONObject json = JSON.parseObject(result);
				// A response without "ret" is treated as a failure.
				Integer ret = json.getInteger("ret");
				if (ret != null && ret == 0) {
					msg = "0";
				} else {
					// The server's msg may be null here, which handleToggleResult also treats as a
					// failure because it is not "0".
					msg = json.getString("msg");
				}
			} catch (Exception e) {
				e.printStackTrace();
				msg = "网络访问异常";
			}
		} else {
			msg = "网络访问异常";
		}
		return msg;	
	}
	
	protected void handleToggleResult(String result){
		if(fragment.isAdded()){
			// "0" is the success marker set by toggleFavorite; any other value is a message to
			// show.
			if (!"0".equals(result)) {
				fragment.showToast(result);
				fragment.resetCollectImgStatus(fragment.album.isFavorite);
			}else {
				fragment.album.isFavorite = !fragment.album.isFavorite;
			}
		}
	}
}
