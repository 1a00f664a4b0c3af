/*
 * Shows downloaded tracks, each a DownloadTask, in the row layout supplied by
 * BaseListSoundsAdapter, whose bindData is overridden here. bindData fills in title, owner, file
 * size, counts, duration, cover and a play or pause icon based on LocalMediaService. It also wires
 * the cover to ToolUtil.clickUrlAction for the owner and the row button to a popup menu with a
 * single delete item. Deleting goes through delDownLoad, which lets PlayListControl prepare before
 * DownloadHandler removes the task, then notifies the optional DelDownloadListener when the result
 * code is 0.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.PopupMenu;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * 已下载
 */
public class DownloadedSoundListAdapter extends BaseListSoundsAdapter<DownloadTask> {

	public DownloadedSoundListAdapter(Activity activity, List<DownloadTask> list) {
		super(activity, list);
		
	}

	/**
	 * A null task is ignored. doBeforeDelete runs before the task is removed, and the listener's
	 * remove() is called only on code 0 and only if a listener was set.
	 */
	final void delDownLoad(DownloadTask downLoadTask) {

		if (downLoadTask != null) {
			DownloadHandler dh = DownloadHandler.getInstance(mContext);
			PlayListControl.getPlayListManager().doBeforeDelete(downLoadTask);
			int code = dh.delDownloadTask(downLoadTask);
			if (code == 0 && delDownload != null) {
				delDownload.remove();
			}
		}
	}
	/**
	 * Optional callback; when it is null, deletions go ahead without notifying anyone.
	 */
	private DelDownloadListener delDownload;
	
	public DelDownloadListener getDelDownload() {
		return delDownload;
	}
	
	public void setDelDownloadListener(DelDownloadListener t) {
		delDownload = t;
	}
	
	public interface DelDownloadListener{
		void remove();
	}

	@Override
	protected void bindData(final DownloadTask info, final ViewHolder mHolder) {
		// The createTime view is reused to show the file size and is restyled on every bind with a
		// fixed colour and 10sp text.
		mHolder.createTime.setTextColor(Color.parseColor("#bdcada"));
		mHolder.createTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		if (isPlaying(info.trackId)) {
			if (LocalMediaService.getInstance().isPaused()) {
				mHolder.playFlag.setImageResource(R.drawable.flag_player_play);
			} else {
				mHolder.playFlag.setImageResource(R.drawable.flag_player_pause);
			}
		} else {
			mHolder.playFlag.setImageResource(R.drawable.flag_player_play);
		}

		if (info.filesize > 0) {
			mHolder.createTime.setVisibility(View.VISIBLE);
			mHolder.createTime.setText(ToolUtil.formatFileSize(info.filesize));
		} else {
			mHolder.createTime.setVisibility(View.GONE);
		}

		// This check sets the icon that ends up shown: pause only when this track is the current
		// one and the service reports playing, and play in every other case, including paused.
		if (isPlaying(info.trackId) && LocalMediaService.getInstance().isPlaying()) {
			mHolder.playFlag.setImageResource(R.drawable.flag_player_pause);
		} else {
			mHolder.playFlag.setImageResource(R.drawable.flag_player_play);
		}
		

		mHolder.title.setText(info.title);
		mHolder.owner.setText("by " + info.nickname);
		mHolder.origin.setVisibility(View.GONE);
		boolean isPrev = false;
		boolean isFollow = false;
		boolean isDot = false;
		if (info.plays_counts > 0) {
			mHolder.playCount.setText(StringUtil.getFriendlyNumStr(info.plays_counts));
			mHolder.playCount.setVisibility(View.VISIBLE);

			isPrev = true;
		} else {
			mHolder.playCount.setVisibility(View.GONE);
		}

		if (info.favorites_counts > 0) {
			if (!isPrev) {
				mHolder.likeCount.setText(StringUtil.getFriendlyNumStr(info.favorites_counts));
			}
			mHolder.likeCount.setText(StringUtil.getFriendlyNumStr(info.favorites_counts));
			mHolder.likeCount.setVisibility(View.VISIBLE);
			// The like icon follows is_favorited, but the like count with its icon appears only
			// when favorites_counts is positive.
			if(info.is_favorited){
				mHolder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
			}else{
				mHolder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
			}
			isFollow = true;
		} else {
			mHolder.likeCount.setVisibility(View.GONE);
		}

		if (info.comments_counts > 0) {
			mHolder.commentCount.setText(StringUtil.getFriendlyNumStr(info.comments_counts));
			mHolder.commentCount.setVisibility(View.VISIBLE);
			isDot = true;
		} else {
			mHolder.commentCount.setVisibility(View.GONE);
		}

		// The duration shows whenever any count is shown, even when the duration itself is 0. For
		// example, plays_counts 5 with duration 0 still shows ToolUtil.toTime(0).
		if (isDot || isFollow || isPrev || (info.duration > 0)) {
			mHolder.duration.setText(""
					+ ToolUtil.toTime((long) (info.duration)));
			mHolder.duration.setVisibility(View.VISIBLE);
		} else {
			mHolder.duration.setVisibility(View.GONE);
		}
		
		mHolder.cover.setTag(R.id.default_in_src, true);
		ImageManager2.from(mContext).displayImage(mHolder.cover, info.coverSmall, R.drawable.image_default);
		
		mHolder.cover.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast requires the adapter's activity to be MainTabActivity2; any other
				// activity throws ClassCastException when the cover is tapped.
				ToolUtil.clickUrlAction((MainTabActivity2)mContext, info.uid);
			}
		});
		
		mHolder.btn.setImageResource(R.drawable.del_sound_item_bg);
		mHolder.btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new PopupMenu anchored to the button is built on each tap, and its only item
				// deletes this row's task through delDownLoad.
				PopupMenu pop = new PopupMenu(mContext, v);
				Menu menu = pop.getMenu();
				MenuItem delItem = menu.add(0, R.id.menu_del_item, 0, "删除");
				delItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						delDownLoad(info);
						return true;
					}
				});
				pop.show();
				
			}
		});
		
	}
}
