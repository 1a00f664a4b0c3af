package com.ximalaya.ting.android.modelmanage;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 播放历史: 听过的声音(最近的在前)及每个声音上次听到的位置, 存于偏好中, 下次启动仍在
 */
public class HistoryManage {

	/**
	 * 播放历史有变化时通知
	 */
	public interface HistoryUpdateListener {
		void update();
	}

	private static final String TAG = "HistoryManage";

	/** 播放历史列表(JSON) */
	private static final String KEY_HISTORY_LIST = "history_sound_list";

	/** 每隔多少次进度更新(约每秒一次)存一次听到的位置 */
	private static final int SAVE_INTERVAL = 10;

	private static HistoryManage historyManage;

	Context mCon;

	/** 播放历史, 最近的在前; 列表本身交给界面使用, 只在原处修改 */
	private final List<SoundInfo> mSoundInfoList = new ArrayList<SoundInfo>();

	/** 声音ID 到上次听到的位置(毫秒) */
	private final Map<Long, Long> mListenerPositions = new HashMap<Long, Long>();

	private final List<HistoryUpdateListener> mListeners = new ArrayList<HistoryUpdateListener>();

	private final HistoryProgressListener mProgressListener = new HistoryProgressListener(this);

	private int mProgressCount;

	private HistoryManage(Context context) {
		mCon = context.getApplicationContext();
		loadHistoryList();
		loadListenerPositions();
	}

	public static synchronized HistoryManage getInstance(Context context) {
		if (historyManage == null) {
			historyManage = new HistoryManage(context);
		}
		return historyManage;
	}

	public List<SoundInfo> getSoundInfoList() {
		return mSoundInfoList;
	}

	/**
	 * 把声音放到播放历史的最前面, 并开始记录它听到的位置; 已有的同一声音, 以及同一专辑的
	 * 声音(专辑一行只显示上次播放的那个)先移除
	 */
	public void putSound(SoundInfo sound) {
		if (sound == null) {
			return;
		}
		registerProgressListener();
		SoundInfo item = new SoundInfo(sound);
		Long position = mListenerPositions.get(sound.trackId);
		item.history_listener = position == null ? 0 : position;
		for (int i = mSoundInfoList.size() - 1; i >= 0; i--) {
			SoundInfo old = mSoundInfoList.get(i);
			if (old.trackId == item.trackId || (item.albumId > 0 && old.albumId == item.albumId)) {
				mSoundInfoList.remove(i);
			}
		}
		mSoundInfoList.add(0, item);
		saveHistoryList();
		notifyUpdate();
	}

	public void deleteSound(int position) {
		if (position < 0 || position >= mSoundInfoList.size()) {
			return;
		}
		SoundInfo removed = mSoundInfoList.remove(position);
		mListenerPositions.remove(removed.trackId);
		saveHistoryList();
		saveListenerPositions();
		notifyUpdate();
	}

	public void deleteAllSound() {
		mSoundInfoList.clear();
		mListenerPositions.clear();
		saveHistoryList();
		saveListenerPositions();
		notifyUpdate();
	}

	/**
	 * 从存储重新读出播放历史并通知
	 */
	public void updateHistoryList() {
		loadHistoryList();
		notifyUpdate();
	}

	/**
	 * 声音上次听到的位置(毫秒), 没听过为 0
	 */
	public long getHistoryListenerPosition(long trackId) {
		Long position = mListenerPositions.get(trackId);
		return position == null ? 0 : position;
	}

	public void setOnHistoryUpdateListener(HistoryUpdateListener listener) {
		if (listener != null && !mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void removeHistoryUpdateListener(HistoryUpdateListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * 播放进度更新: 记下当前声音听到的位置与总时长
	 */
	final void updateListenerPosition(int position, int duration) {
		SoundInfo cur = PlayListControl.getPlayListManager().getCurSound();
		if (cur == null || position <= 0) {
			return;
		}
		cur.history_listener = position;
		cur.history_duration = duration;
		mListenerPositions.put(cur.trackId, (long) position);
		SoundInfo item = findSound(cur.trackId);
		if (item != null) {
			item.history_listener = position;
			item.history_duration = duration;
		}
		mProgressCount++;
		if (mProgressCount >= SAVE_INTERVAL) {
			saveListenerPositions();
		}
	}

	/**
	 * 当前声音播完: 下次从头开始
	 */
	final void finishListening() {
		SoundInfo cur = PlayListControl.getPlayListManager().getCurSound();
		if (cur != null) {
			cur.history_listener = 0;
			mListenerPositions.remove(cur.trackId);
			SoundInfo item = findSound(cur.trackId);
			if (item != null) {
				item.history_listener = 0;
			}
		}
		saveListenerPositions();
		saveHistoryList();
	}

	/**
	 * 暂停时存下听到的位置与播放历史
	 */
	final void pauseListening() {
		saveListenerPositions();
		saveHistoryList();
	}

	private void registerProgressListener() {
		LocalMediaService service = LocalMediaService.getInstance();
		if (service != null) {
			service.setOnPlayerStatusUpdateListener(mProgressListener);
		}
	}

	private SoundInfo findSound(long trackId) {
		for (SoundInfo info : mSoundInfoList) {
			if (info.trackId == trackId) {
				return info;
			}
		}
		return null;
	}

	private void notifyUpdate() {
		for (HistoryUpdateListener listener : new ArrayList<HistoryUpdateListener>(mListeners)) {
			listener.update();
		}
	}

	private void loadHistoryList() {
		mSoundInfoList.clear();
		String json = SharedPreferencesUtil.getInstance(mCon).getString(KEY_HISTORY_LIST);
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			List<SoundInfo> list = JSON.parseArray(json, SoundInfo.class);
			if (list != null) {
				mSoundInfoList.addAll(list);
			}
		} catch (Exception e) {
			Logger.e(TAG, "解析播放历史出错: " + e.getMessage());
		}
	}

	private void saveHistoryList() {
		SharedPreferencesUtil.getInstance(mCon).saveString(KEY_HISTORY_LIST, JSON.toJSONString(mSoundInfoList));
	}

	private void loadListenerPositions() {
		mListenerPositions.clear();
		String json = SharedPreferencesUtil.getInstance(mCon).getString("history_listener");
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			JSONObject object = JSON.parseObject(json);
			for (String key : object.keySet()) {
				mListenerPositions.put(Long.valueOf(key), object.getLongValue(key));
			}
		} catch (Exception e) {
			Logger.e(TAG, "解析收听位置出错: " + e.getMessage());
		}
	}

	private void saveListenerPositions() {
		mProgressCount = 0;
		JSONObject object = new JSONObject();
		for (Map.Entry<Long, Long> entry : mListenerPositions.entrySet()) {
			object.put(String.valueOf(entry.getKey()), entry.getValue());
		}
		new Thread(new HistorySaveRunnable(this, object.toJSONString())).start();
	}
}
