/*
 * Fetches an album's full track list in the background, queues the tracks with the download
 * handler, and reports the outcome on the UI thread. doInBackground delegates to downloadTracks,
 * which builds the request from the fragment's album, may replace that album with the server's
 * copy, and returns a message string that onPostExecute passes to showResult. The fragment is
 * shared state: its album, context and progress dialog are used from both threads.
 */
package com.ximalaya.ting.android.fragment.album;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

class AlbumDownloadTask extends MyAsyncTask<Void, Void, String>{
	
	/**
	 * When true, the progress dialog text is updated while queuing and the dialog is dismissed at
	 * the end; the flag is also handed to insertAll.
	 */
	final boolean showProgress;
	final AlbumFragment fragment;
	
	AlbumDownloadTask(AlbumFragment tF, boolean s) {
		fragment = tF;
		showProgress = s;
	}
	
	@Override
	protected String doInBackground(Void... arg0) {
		return downloadTracks(arg0);
	}
	
	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	protected String downloadTracks(Void... arg0) {
		String api = ApiUtil.getApiHost()+"mobile/album/track";
		String s = "";
		HashMap<String,String> params = new HashMap<String,String>();
		params.put("albumId", fragment.album.albumId+"");
		params.put("albumUid", fragment.album.uid+"");
		params.put("pageId", "1");
		// A single page sized to the album's track count fetches every track in one call, for
		// example 120 tracks gives pageSize 120.
		params.put("pageSize",fragment.album.tracks+"");
		String result = new HttpUtil(fragment.mCon).executeGet(api, params);
		Logger.log("result:"+result);
		if (result!=null) {
			try {
				List<AlbumSoundModel> albumSounds;
				JSONObject json;
				json = JSON.parseObject(result);
				// A missing ret makes get return null and toString throw, which lands in the catch
				// below; a non-zero ret leaves s empty, so showResult shows no toast.
				if("0".equals(json.get("ret").toString())){
					AlbumModel item = JSON.parseObject(json.getString("album"),AlbumModel.class);
					if(item!=null)
						fragment.album = item;
					albumSounds=JSON.parseArray(json.getJSONObject("tracks").getString("list"),AlbumSoundModel.class);
					if(showProgress){
						// This code runs on a worker thread, so the dialog update is posted to the
						// UI thread.
						fragment.getActivity().runOnUiThread(new DownloadProgressMessageUpdater(this));
					}
					List<DownloadTask> list = ModelHelper.toDownloadListForAlbum(albumSounds);
					// Runs before insertAll so the tasks carry their order numbers when they are
					// stored.
					fragment.setOrderNumber(list);
					
					DownloadResult extra = DownloadHandler.getInstance(fragment.mCon).insertAll(list, showProgress);
					if(extra!=null){
						s = extra.getMessage();
					}else{
						s = "加入下载列表失败";
					}
				}
			} catch (Exception e) {
				Logger.log("解析json异常："+e.getMessage()+Logger.getLineInfo());
				s = "解析json异常";
			}
		}else {
			s = "网络请求超时，请重试";
		}
		return s;
	}
	
	protected void showResult(String result){
		// The task can finish after the fragment is detached, and then its dialog and activity are
		// left alone.
		if(!fragment.isAdded())
			return;
		if((fragment.mProgressDialog!=null)
				&&(fragment.mProgressDialog.isShowing())&&showProgress){
			fragment.mProgressDialog.setMessage(result);
			fragment.mProgressDialog.dismiss();
		}
		if(result!=null&&result.length()>0&&fragment.getActivity()!=null){
			Toast.makeText(fragment.getActivity(), result, Toast.LENGTH_SHORT).show();
		}
		
	}
}
