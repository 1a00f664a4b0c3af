/*
 * Binds AlbumSoundModel entries into the base adapter's sound row. Each bind caches a SoundInfo
 * converted from the model and fills title, time, origin, owner and counters. It also sets the
 * play-state and download-state images. Fresh download and play listeners are then attached, each
 * holding this adapter, the model and the holder.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * 普通专辑列表项数据适配器
 *
 */
public class SoundsAlbumAdapter extends BaseListSoundsAdapter<AlbumSoundModel> {


    public SoundsAlbumAdapter(Activity context, List<AlbumSoundModel> data) {
        super(context, data);
    }

    @Override
    protected void bindData(final AlbumSoundModel sound,final ViewHolder holder) {
        // The model is converted with ModelHelper before caching, so CacheManager2 receives a
        // SoundInfo on every bind.
        CacheManager2.getInstance().cache(ModelHelper.toSoundInfo(sound));
        holder.title.setText(sound.title);
        // Unlike the history adapter, creation time and the "by " owner text are always set. No
        // check is made for zero or empty values.
        holder.createTime.setText(ToolUtil.convertL2DFeed(sound.createdAt));
        // A userSource of 1 is shown as original. Any other value is shown as collected.
        holder.origin.setText(sound.userSource == 1 ? "原创" : "采集");
        holder.owner.setText("by " + sound.nickname);
        // The pause icon appears only when this track is current and playback is not paused.
        if (isPlaying(sound.trackId)) {
            if (LocalMediaService.getInstance().isPaused())
                holder.playFlag.setImageResource(R.drawable.flag_player_play);
            else
                holder.playFlag.setImageResource(R.drawable.flag_player_pause);
        } else {
            holder.playFlag.setImageResource(R.drawable.flag_player_play);
        }

        // The play count is shown only when positive. For zero it is set to "0" and hidden anyway.
        if (sound.playtimes > 0) {
            holder.playCount.setText(StringUtil.getFriendlyNumStr(sound.playtimes));
            holder.playCount.setVisibility(View.VISIBLE);
        } else {
            holder.playCount.setText("0");
            holder.playCount.setVisibility(View.GONE);
        }
        if (sound.likes > 0) {
            holder.likeCount.setText(StringUtil.getFriendlyNumStr(sound.likes));
            holder.likeCount.setVisibility(View.VISIBLE);
            // The like icon reflects isLike only when likes is positive. Otherwise the whole view
            // is hidden.
            if (sound.isLike) {
                holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
            } else {
                holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
            }
        } else {
            holder.likeCount.setVisibility(View.GONE);
        }
        if (sound.comments > 0) {
            holder.commentCount.setText(StringUtil.getFriendlyNumStr(sound.comments));
            holder.commentCount.setVisibility(View.VISIBLE);
        } else {
            holder.commentCount.setVisibility(View.GONE);
        }
        if (sound.duration > 0) {
            holder.duration.setText("" + ToolUtil.toTime((long) sound.duration));
            holder.duration.setVisibility(View.VISIBLE);
        } else {
            holder.duration.setVisibility(View.GONE);
        }

        holder.cover.setTag(R.id.default_in_src, Boolean.valueOf(true));
        ImageManager2.from(mContext).displayImage(holder.cover,sound.coverSmall, R.drawable.image_default);
        // A downloaded track shows the downloaded image and its button is disabled.
        if (this.isDownload(sound.trackId)) {
            holder.btn.setImageResource(R.drawable.btn_downloaded);
            holder.btn.setEnabled(false);
        } else {
            holder.btn.setImageResource(R.drawable.download_selector2);
            holder.btn.setEnabled(true);
        }
        // Listeners are recreated per bind so clicks act on the model currently bound to this
        // recycled holder.
        holder.btn.setOnClickListener(new AlbumSoundDownloadClickListener(this,sound, holder));

        holder.cover.setOnClickListener(new AlbumSoundPlayClickListener(this,holder, sound));

    }

}
