/*
 * Looks up a track's details and starts playback for it as a background task. The pre-execute step
 * shows a progress dialog. The background step returns details cached in the play-list manager's
 * details map, or fetches and parses them from the track-detail endpoint. The post-execute step
 * dismisses the dialog, caches the details and passes a new SoundInfo to PlayTools.gotoPlay. The
 * fields carry the track id and context from one step to the next.
 */
package com.ximalaya.ting.android.service.play;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.model.sound.SoundDetailModel;
import com.ximalaya.ting.android.model.sound.SoundDetails;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.storage.ApiUrls;
import com.ximalaya.ting.android.util.HttpUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyAsyncTask;
import com.ximalaya.ting.android.util.ToolUtil;

public class LoadSoundDetailAndPlay extends
		MyAsyncTask<SoundInfo, Void, SoundDetails> {
	private SoundDetailModel sdm = null;
	private SoundDetails mSoundDetails = null;
	private long mTrackId = 0;
	private Context actContext = null;
	private SoundInfo mSoundInfo = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Passed unchanged to PlayTools.gotoPlay, along with isShowPlayActivity.
	 */
	private int listType = 0;
	private boolean isShowPlayActivity;

	/**
	 * 需传一个上下文获取网络连接
	 * 
	 * @param context
	 */
	public LoadSoundDetailAndPlay(int listType, Context context,
			boolean isShowPlayActivity) {
		actContext = context;
		this.listType = listType;
		this.isShowPlayActivity = isShowPlayActivity;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Without a context no dialog is created, and doInBackground returns null before making
		// any request.
		if (actContext != null) {
			mProgressDialog = ToolUtil.createProgressDialog(actContext, 0,
					true, true);
			mProgressDialog.setMessage("加载声音详情中...");
			mProgressDialog.show();
		}
	}

	@Override
	protected SoundDetails doInBackground(SoundInfo... params) {

		mSoundInfo = params[0];
		// A missing SoundInfo, a null context or a non-positive trackId skips both the cache and
		// the network.
		if ((actContext != null) && (mSoundInfo != null)
				&& (mSoundInfo.trackId > 0)) {
			mTrackId = mSoundInfo.trackId;
			// On a cache hit the stored details are returned without a request, and onPostExecute
			// then finds the key present.
			if (PlayListControl.getPlayListManager().details
					.containsKey(mTrackId)) {
				mSoundDetails = PlayListControl.getPlayListManager().details
						.get(mTrackId);
				return mSoundDetails;
			}
			String simpleSoundDetail = new StringBuffer(ApiUrls.TRACK_DETAIL)
					.append('/').append(mTrackId).toString();

			// 网络请求获取 返回字符串
			HttpUtil httpUtil = new HttpUtil(actContext);
			String str = httpUtil.executeGet(simpleSoundDetail);
			Logger.log("result:" + str);
			try {
				// Only a response whose ret field reads "0" is mapped. A null or malformed body
				// throws into the catch, which leaves sdm null so the task yields null.
				if ("0".equals(JSON.parseObject(str).get("ret").toString())) {
					sdm = JSON.parseObject(str, SoundDetailModel.class);
				}
			} catch (Exception e) {
				Logger.log("解析json异常：" + e.getMessage() + Logger.getLineInfo());
			}
		} else {
			return null;
		}
		return (sdm == null) ? null : ModelHelper.toSoundDetail(sdm);
	}

	@Override
	protected void onPostExecute(SoundDetails result) {

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		if (result != null) {
			// Keeps an existing cache entry rather than overwriting it.
			if (!PlayListControl.getPlayListManager().details
					.containsKey(mTrackId)) {
				PlayListControl.getPlayListManager().details.put(mTrackId,
						result);
			}
			PlayTools.gotoPlay(listType, new SoundInfo(result),
					actContext, isShowPlayActivity);
		} else if (actContext != null) {
			// Any null result, including a skipped lookup, ends here when a context is present;
			// with a null context no toast is shown.
			Toast.makeText(actContext, "查询不到声音源", Toast.LENGTH_SHORT).show();
		}

		super.onPostExecute(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

}
