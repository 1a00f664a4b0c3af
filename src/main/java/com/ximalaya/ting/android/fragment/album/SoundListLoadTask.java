package com.ximalaya.ting.android.fragment.album;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.fragment.BaseListFragment;
import com.ximalaya.ting.android.model.album.AlbumModel;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.util.ApiUtil;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MyAsyncTask;

import java.util.HashMap;
import java.util.List;

/**
 * Loads one page of the album's tracks (mobile/album/track) in the chosen order: page 1 also
 * brings the album itself, which refreshes the header; tracks replace the list on page 1 and are
 * appended after.
 */
class SoundListLoadTask extends MyAsyncTask<Void, Void, List<AlbumSoundModel>> {
	final AlbumFragment fragment;
	private final int pageIndex;
	private AlbumModel album;
	private int totalCount;

	SoundListLoadTask(AlbumFragment tF) {
		fragment = tF;
		pageIndex = tF.soundData.pageIndex;
	}

	@Override
	protected List<AlbumSoundModel> doInBackground(Void... params) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("albumId", fragment.album.albumId + "");
		map.put("albumUid", fragment.album.uid + "");
		map.put("pageId", pageIndex + "");
		map.put("pageSize", fragment.soundData.pageSize + "");
		map.put("isAsc", String.valueOf(fragment.isAsc));
		String result = new HttpUtil(fragment.mCon).executeGet(ApiUtil.getApiHost() + "mobile/album/track", map);
		Logger.log("result:" + result);
		try {
			JSONObject json = JSON.parseObject(result);
			if (json.getIntValue("ret") != 0)
				return null;
			album = JSON.parseObject(json.getString("album"), AlbumModel.class);
			JSONObject tracks = json.getJSONObject("tracks");
			totalCount = tracks.getIntValue("totalCount");
			return JSON.parseArray(tracks.getString("list"), AlbumSoundModel.class);
		} catch (Exception e) {
			Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
		}
		return null;
	}

	@Override
	protected void onPostExecute(List<AlbumSoundModel> list) {
		if (!fragment.isAdded())
			return;
		if (list == null) {
			fragment.showToast("无网络数据");
			fragment.showFooterView(BaseListFragment.FooterView.NO_CONNECTION);
			return;
		}
		if (album != null) {
			fragment.album = album;
			fragment.updateHeadView();
			fragment.resetCollectImgStatus(album.isFavorite);
		}
		// A reply for a page that no longer matches (the order changed meanwhile) is dropped.
		if (pageIndex != fragment.soundData.pageIndex)
			return;
		fragment.soundData.totalCount = totalCount;
		if (pageIndex == 1)
			fragment.soundDataList.clear();
		fragment.soundDataList.addAll(list);
		fragment.mSoundsAdapter.notifyDataSetChanged();
		fragment.showSelectFooterView();
		if (pageIndex * fragment.soundData.pageSize >= totalCount)
			fragment.soundData.ended = true;
		fragment.soundData.pageIndex++;
	}
}
