/*
 * Binds SoundInfoNew items into the base adapter's sound row, showing title, owner, time, origin,
 * counts, duration, play state and download state. Each bind caches the item's sound info, loads
 * the small cover, and attaches fresh play and download listeners built from this adapter, the
 * holder and the item.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SoundsHotNewAdapter extends BaseListSoundsAdapter<SoundInfoNew>{
	
	public SoundsHotNewAdapter(Activity context,List<SoundInfoNew> data) {
		super(context,data);
	}
	
	/**
	 * All four margins are converted from dp to pixels, then applied only when the view's layout
	 * params support margins; otherwise the view is left as it was.
	 */
	public void setMargins(View v, int l, int t, int r, int b) {
		l = ToolUtil.dp2px(mContext, l);
		t = ToolUtil.dp2px(mContext, t);
		r = ToolUtil.dp2px(mContext, r);
		b = ToolUtil.dp2px(mContext, b);
	    if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
	        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
	        p.setMargins(l, t, r, b);
	        v.requestLayout();
	    }
	}
	
	@Override
	protected void bindData(SoundInfoNew item, ViewHolder holder) {
		holder.title.setText(item.title);
		CacheManager2.getInstance().cache(ModelHelper.toSoundInfo(item));
		holder.createTime.setText(ToolUtil.convertL2DFeed(item.createdAt));
		holder.owner.setText("by " + item.nickname);
		holder.origin.setText(item.userSource == 1 ? "原创" : "采集");
		// The pause icon shows only when this item is playing and playback is not paused; every
		// other case shows the play icon.
		if (isPlaying(item.id)) {
			if (LocalMediaService.getInstance().isPaused()) {
				holder.playFlag.setImageResource(R.drawable.flag_player_play);
			} else {
				holder.playFlag.setImageResource(R.drawable.flag_player_pause);
			}
		} else {
			holder.playFlag.setImageResource(R.drawable.flag_player_play);
		}
		// A zero play count hides the view rather than showing 0.
		if(item.playsCounts > 0){
			holder.playCount.setText(StringUtil.getFriendlyNumStr(item.playsCounts));
			holder.playCount.setVisibility(View.VISIBLE);
		} else {
			holder.playCount.setVisibility(View.GONE);
		}
		// The like count and its favorite icon are set only when there is at least one favorite;
		// with zero the whole view is hidden, so the item's own favorite state is not shown
		// either.
		if(item.favoritesCounts > 0){
			holder.likeCount.setText(StringUtil.getFriendlyNumStr(item.favoritesCounts));
			holder.likeCount.setVisibility(View.VISIBLE);
			if (item.isFavorite) {
				holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike),null, null, null);
			} else {
				holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like),null, null, null);
			}
		}else{
			holder.likeCount.setVisibility(View.GONE);
		}
		// A zero comment count is hidden the same way.
		if(item.commentsCounts > 0){
			holder.commentCount.setText(StringUtil.getFriendlyNumStr(item.commentsCounts));
			holder.commentCount.setVisibility(View.VISIBLE);
		}else{
			holder.commentCount.setVisibility(View.GONE);
		}
		// A duration of zero or less hides the duration view.
		if (item.duration>0) {
			holder.duration.setText(""+ToolUtil.toTime((long) item.duration));
			holder.duration.setVisibility(View.VISIBLE);
		}else{
			holder.duration.setVisibility(View.GONE);
		}
		// The enabled state is set in both branches because recycled rows may carry the state of
		// another item.
		if (isDownload(item.id)) {
			holder.btn.setImageResource(R.drawable.btn_downloaded);
			holder.btn.setEnabled(false);
		} else {
			holder.btn.setImageResource(R.drawable.download_selector2);
			holder.btn.setEnabled(true);
		}
		holder.cover.setTag(R.id.default_in_src, true);
		ImageManager2.from(mContext).displayImage(holder.cover, item.coverSmall,R.drawable.image_default);
		// Listeners are replaced on each bind so they refer to the item now shown in this row.
		holder.cover.setOnClickListener(new HotSoundNewPlayClickListener(this,holder,item));
		holder.btn.setOnClickListener(new HotSoundNewDownloadClickListener(this,item,holder));
	}
}
