/*
 * Binds SearchSound items into the row holder provided by BaseListSoundsAdapter. It shows cover,
 * title, uploader, times and counts, sets the play icon from the playback service, and sets the
 * like and download states. Items of any other type are skipped. Click listeners for download and
 * play are rebuilt on every bind so they capture the sound the row now shows.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.search.SearchSound;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SearchSoundAdapter extends BaseListSoundsAdapter<Object> {

	public SearchSoundAdapter(Activity ctx, List<Object> lst) {
		super(ctx, lst);
	}

	@Override
	protected void bindData(Object mData, ViewHolder holder) {
		// Items of any other type return early, leaving the recycled holder's contents as they
		// were.
		if (!(mData instanceof SearchSound)) {
			return;
		}

		final SearchSound sound = (SearchSound)mData;
		ImageManager2.from(mContext).displayImage(holder.cover, sound.cover_path, R.drawable.image_default);
		holder.title.setText(sound.title);
		holder.owner.setText("by " + sound.nickname);
		holder.createTime.setText(ToolUtil.convertL2DFeed(sound.created_at));
		// A user_source of 1 shows 原创; every other value shows 采集.
		holder.origin.setText(sound.user_source == 1 ? "原创" : "采集");
		holder.playCount.setText(StringUtil.getFriendlyNumStr((sound.count_play)));
		holder.likeCount.setText(StringUtil.getFriendlyNumStr((sound.count_like)));
		holder.commentCount.setText(StringUtil.getFriendlyNumStr((sound.count_comment)));
		holder.duration.setText(String.valueOf(ToolUtil.toTime(sound.duration)));

		// The pause icon appears only when this sound is the current one and the service is not
		// paused. In every other case the play icon shows.
		if (isPlaying(sound.id)) {
			if (LocalMediaService.getInstance().isPaused()) {
				holder.playFlag.setImageResource(R.drawable.flag_player_play);
			}
			else {
				holder.playFlag.setImageResource(R.drawable.flag_player_pause);
			}
		}
		else {
			holder.playFlag.setImageResource(R.drawable.flag_player_play);
		}

		if(sound.is_like){
			holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
		}else{
			holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
		}

		// A downloaded sound shows the done icon and its button is disabled. Otherwise the
		// selector is restored and the button enabled, since a recycled row may come from a
		// downloaded sound.
		if (isDownload(sound.id)) {
			holder.btn.setImageResource(R.drawable.btn_downloaded);	
			holder.btn.setEnabled(false);
		}
		else {
			holder.btn.setImageResource(R.drawable.download_selector2);
			holder.btn.setEnabled(true);
		}

		// New listeners are built for each bind, so a recycled row's buttons act on the sound now
		// bound and not the earlier one.
		holder.btn.setOnClickListener(new SearchSoundDownloadListener(this, sound, holder));

		holder.cover.setOnClickListener(new SearchSoundPlayListener(this,holder ,sound));
	}

}
