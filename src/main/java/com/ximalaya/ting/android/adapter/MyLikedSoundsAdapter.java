/*
 * Binds the user's liked sounds into rows supplied by BaseListSoundsAdapter through bindData,
 * which also pushes each item into CacheManager2 as a SoundInfo. Each row gets a play/pause flag,
 * counts, duration, an origin label, a cover and a download button. goDownLoad queues one download
 * through DownLoadTools. cleanData clears the context, app context and handler; bindData and
 * goDownLoad both read appContext, so they have to run before it.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundModel;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class MyLikedSoundsAdapter extends BaseListSoundsAdapter<SoundModel> {
	/**
	 * Holds the same list reference that is passed to the superclass.
	 */
	public List<SoundModel> list;
	private Context appContext;

	public MyLikedSoundsAdapter(Activity activity, List<SoundModel> list,
			Handler handler) {
		super(activity, list);
		mContext = activity;
		appContext = mContext.getApplicationContext();
		this.list = list;
		mHandler = handler;
	}

	public void cleanData() {
		mContext = null;
		appContext = null;
		mHandler = null;
	}

	/**
	 * Uses the application context for the download and calls release on the DownLoadTools
	 * instance right after goDownload; the download result is returned as is.
	 */
	final DownloadResult goDownLoad(SoundModel item) {
		DownloadResult result = null;

		DownloadTask task = new DownloadTask(item);
		if (task != null) {
			DownLoadTools downLoadTools = DownLoadTools.getInstance();
			result = downLoadTools.goDownload(task, appContext);
			downLoadTools.release();
		}

		return result;
	}

	@Override
	protected void bindData(SoundModel item, ViewHolder vh) {
		// 同步到新缓存中
		CacheManager2.getInstance().cache(ModelHelper.toSoundInfo(item));
		// The pause icon shows only when this track is the playing one and the service is not
		// paused; every other case shows the play icon.
		if (isPlaying(item.trackId)) {
			if (LocalMediaService.getInstance().isPaused()) {
				vh.playFlag.setImageResource(R.drawable.flag_player_play);
			} else {
				vh.playFlag.setImageResource(R.drawable.flag_player_pause);
			}
		} else {
			vh.playFlag.setImageResource(R.drawable.flag_player_play);
		}
		vh.createTime.setText(ToolUtil.convertL2DFeed(item.createdAt));
		vh.owner.setText("by " + item.nickname);
		vh.title.setText(item.title);
		boolean hasPlay = false;
		// Counts of zero hide their field.
		if (item.playtimes > 0) {
			vh.playCount.setText(StringUtil.getFriendlyNumStr(item.playtimes));
			vh.playCount.setVisibility(View.VISIBLE);
			hasPlay = true;
		} else {
			vh.playCount.setVisibility(View.GONE);
		}
		boolean hasLike = false;
		if (item.likes > 0) {
			// With no plays, playCount shows the like count instead; e.g. playtimes 0 and likes 12
			// make both playCount and likeCount show 12.
			if (!hasPlay) {// 如果没有播放，这里显示出来
				vh.playCount.setText(StringUtil.getFriendlyNumStr(item.likes));
				vh.playCount.setVisibility(View.VISIBLE);
			}
			vh.likeCount.setText(StringUtil.getFriendlyNumStr(item.likes));
			vh.likeCount.setVisibility(View.VISIBLE);
			if (item.isLike) {
				vh.likeCount.setCompoundDrawablesWithIntrinsicBounds(appContext
						.getResources().getDrawable(R.drawable.bg_myitem_islike),
						null, null, null);
			} else {
				vh.likeCount.setCompoundDrawablesWithIntrinsicBounds(appContext
						.getResources().getDrawable(R.drawable.bg_myitem_like),
						null, null, null);
			}
			hasLike = true;
		} else {
			vh.likeCount.setVisibility(View.GONE);
		}
		
		boolean hasComment = false;
		if (item.comments > 0) {
			vh.commentCount.setText(StringUtil.getFriendlyNumStr(item.comments));
			vh.commentCount.setVisibility(View.VISIBLE);
			hasComment = true;
		} else {
			vh.commentCount.setVisibility(View.GONE);
		}
		// Duration shows only when at least one counter is shown, so a sound with zero plays,
		// likes and comments hides it too.
		if (hasPlay || hasLike || hasComment) {
			vh.duration.setText("" + ToolUtil.toTime((long) item.duration));
			vh.duration.setVisibility(View.VISIBLE);
		} else {
			vh.duration.setVisibility(View.GONE);
		}
		vh.cover.setTag(R.id.default_in_src, true);
		
		ImageManager2.from(appContext).displayImage(vh.cover, item.coverSmall, R.drawable.image_default);
		
		// userSource 1 is labelled 原创 and every other value 采集.
		if (item.userSource == 1)
			vh.origin.setText("原创");
		else
			vh.origin.setText("采集");

		// A track that is already downloaded gets the downloaded image and a disabled button, so
		// it cannot be queued again.
		if (isDownload(item.trackId)) {
			vh.btn.setImageResource(R.drawable.btn_downloaded);
			vh.btn.setEnabled(false);
		} else {
			vh.btn.setImageResource(R.drawable.download_selector2);
			vh.btn.setEnabled(true);
		}
		// Unlike the station adapters, these listeners are created again on every bind with the
		// current item and holder.
		vh.btn.setOnClickListener(new DownloadClickListener(this, item, vh));
		
		vh.cover.setOnClickListener(new SoundCoverClickListener(this, vh, item));
	}
}
