/*
 * Loads a station's track list from the server and optionally starts playing it. A progress dialog
 * shows from onStart until onFinish. On success the reply must parse, carry "ret" 0 and a
 * non-empty "list" array of SoundInfoNew. Any other reply, or a failed request, shows the same
 * network-error toast.
 */
package com.ximalaya.ting.android.adapter;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.broadcast.StationModel;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.net.ApiCallback;
import com.ximalaya.ting.android.service.play.PlayTools;
import com.ximalaya.ting.android.util.ModelHelper;

import java.util.List;

class StationSoundListCallback extends ApiCallback {

	final HotStationListAdapter adapter;
	final StationModel model;
	final boolean shouldPlay;
	final boolean autoPlay;
	/**
	 * Created in onStart and cancelled in onFinish, so onStart must run before onFinish.
	 */
	ProgressDialog progressDialog;

	StationSoundListCallback(HotStationListAdapter adapter,
			StationModel model, boolean play, boolean autoPlay) {
		this.adapter = adapter;
		this.model = model;
		this.shouldPlay = play;
		this.autoPlay = autoPlay;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The dialog is built on the adapter's context, which therefore has to be able to show a
		// window.
		progressDialog = new ProgressDialog(adapter.mContext);
		progressDialog.setMessage("正在加载声音列表...");
		progressDialog.show();
	}

	@Override
	public void onSuccess(String t) {

		if (TextUtils.isEmpty(t)) {
			Toast.makeText(adapter.mContext,
					"亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
		} else {
			JSONObject jsonObject = null;
			try {
				jsonObject = JSON.parseObject(t);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A parse exception leaves jsonObject null, so it is handled like a non-zero ret.
			if (jsonObject != null
					&& jsonObject.getIntValue("ret") == 0) {
				String str = jsonObject.getString("list");
				if (TextUtils.isEmpty(str)) {
					Toast.makeText(adapter.mContext,
							"亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
				} else {
					List<SoundInfoNew> list = JSON.parseArray(
							str, SoundInfoNew.class);
					// An empty or null parsed array counts as an error, and model.tracks keeps its
					// old value.
					if (list != null && list.size() != 0) {
						// Storing the list on the model means the next play tap on this station
						// uses it instead of loading again.
						model.tracks = list;
						if (shouldPlay
								&& MyApplication.getCurrentActivity() != null) {
							// Playback starts at index 0 of the loaded list, and autoPlay is
							// passed through from the constructor.
							PlayTools.gotoPlay(
									0,
									ModelHelper.toSoundInfo(list), 0,
									MyApplication.getCurrentActivity(),
									autoPlay);
						}
					} else {
						Toast.makeText(adapter.mContext,
								"亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {

				Toast.makeText(adapter.mContext,
						"亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public void onFailure(int status, String response) {
		Toast.makeText(adapter.mContext, "亲，网络错误啦，请稍后再试！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFinish() {
		super.onFinish();
		// Runs after success and failure alike, so the dialog is always dismissed.
		progressDialog.cancel();
	}
}
