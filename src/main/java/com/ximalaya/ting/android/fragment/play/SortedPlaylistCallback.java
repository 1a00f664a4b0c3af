package com.ximalaya.ting.android.fragment.play;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.feed2.FeedSoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.List;

/**
 * First page of the album in the other order, asked for by the play list's sort button: it
 * replaces the list and the button shows the new order.
 */
class SortedPlaylistCallback extends ApiCallback {
	final PlayerFragment fragment;

	SortedPlaylistCallback(PlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(String content) {
		if (!fragment.isAdded()) {
			return;
		}
		List<SoundInfo> sounds = parseSounds(fragment, content);
		if (sounds == null) {
			return;
		}
		PlayerFragment.StatusAdapter adapter = fragment.mPlayListAdapter;
		// The request asked for ascending order from the server's order (1) or from descending (3).
		if (adapter.sortMode == 1 || adapter.sortMode == 3) {
			adapter.sortMode = 2;
			fragment.mSortBtn.setText(R.string.sort_asc);
			fragment.mSortBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_asc, 0, 0, 0);
		} else {
			adapter.sortMode = 3;
			fragment.mSortBtn.setText(R.string.sort_desc);
			fragment.mSortBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sort_desc, 0, 0, 0);
		}
		adapter.page = 1;
		fragment.mAlbumSounds.clear();
		fragment.mAlbumSounds.addAll(sounds);
		adapter.notifyDataSetChanged();
		fragment.mPlaylistView.setSelection(0);
		fragment.updateControlButtons();
	}

	@Override
	public void onError(int code, String message) {
		if (fragment.isAdded()) {
			fragment.showToast("连接网络失败");
		}
	}

	@Override
	public void onFinish() {
		if (fragment.mPlayListAdapter != null) {
			fragment.mPlayListAdapter.loadingMore = false;
		}
	}

	/**
	 * The sounds of an album list reply {ret, msg, data: [FeedSoundInfo]}, carrying the playing
	 * sound's album; null (after showing the server's message) when the reply is not a list.
	 */
	static List<SoundInfo> parseSounds(PlayerFragment fragment, String content) {
		try {
			JSONObject json = JSON.parseObject(content);
			if (json.getIntValue("ret") != 0) {
				fragment.showToast(json.getString("msg"));
				return null;
			}
			List<FeedSoundInfo> feedSounds = JSON.parseArray(json.getString("data"), FeedSoundInfo.class);
			if (feedSounds == null) {
				return null;
			}
			List<SoundInfo> sounds = ModelHelper.toSoundInfoList(feedSounds);
			SoundInfo current = PlayListControl.getPlayListManager().getCurSound();
			for (int i = 0; i < sounds.size(); i++) {
				SoundInfo sound = sounds.get(i);
				sound.setIsNew(feedSounds.get(i).newUpdated);
				if (current != null) {
					sound.albumId = current.albumId;
					sound.albumName = current.albumName;
					sound.albumCoverPath = current.albumCoverPath;
				}
			}
			return sounds;
		} catch (Exception e) {
			Logger.e("解析json异常", "解析json异常：" + e.getMessage() + Logger.getLineInfo());
			return null;
		}
	}
}
