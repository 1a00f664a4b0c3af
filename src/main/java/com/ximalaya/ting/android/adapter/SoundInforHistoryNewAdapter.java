/*
 * Turns a playback-history list of SoundInfo entries into two kinds of rows. Entries with a
 * positive albumId become compact album rows, built here with their own view holder. All other
 * entries are sound rows: they are delegated to the base adapter, and this class supplies bindData
 * to fill them. getItemViewType picks the kind and getView dispatches on it. Clicks, long-press
 * menu choices and delete confirmation are handed to separate listener classes that receive this
 * adapter.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.Likeable;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * 播放历史列表数据适配器，包含专辑和声音两种列表项
 */
public class SoundInforHistoryNewAdapter extends BaseListSoundsAdapter<SoundInfo> {

    /**
     * Both type values must stay within 0 and getViewTypeCount() minus 1. ListView uses them as
     * indices into its recycled-view pools.
     */
    private static final int TYPE_ALBUM=0;//专辑简略数据

    private static final int TYPE_SOUND=1;//声音详细数据

    public SoundInforHistoryNewAdapter(Activity context, List<SoundInfo> data) {
        super(context, data);
    }


    /**
     * 适配专辑格式数据
     */
    private View getAlbumItemConvertView(View convertView, int position) {
        AlbumViewHolder viewHolder;
        if (convertView == null) {
            // The view is inflated without a parent. The holder is created once per new view and
            // stored as its tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_for_history_list_album, null,false);
            viewHolder = new AlbumViewHolder();

            viewHolder.lastPlay = (TextView) convertView.findViewById(R.id.txt_lastPlay);
            viewHolder.albumCover = (ImageView) convertView.findViewById(R.id.album_cover);
            viewHolder.albumName = (TextView) convertView.findViewById(R.id.album_name);
            viewHolder.albumUser = (TextView) convertView.findViewById(R.id.album_user);
            viewHolder.albumRoot=convertView.findViewById(R.id.Rl_album);

            convertView.setTag(viewHolder);
        } else {
            // This cast is safe only because the type count and type values keep album
            // convertViews apart from sound rows.
            viewHolder = (AlbumViewHolder) convertView.getTag();
        }
        SoundInfo data=getItem(position);
        viewHolder.albumRoot.setVisibility(View.VISIBLE);
        viewHolder.albumCover.setTag(R.id.album_cover, Boolean.valueOf(true));
        ImageManager2.from(mContext).displayImage(viewHolder.albumCover,data.albumCoverPath, R.drawable.image_default_album_s);
        viewHolder.albumName.setText(data.albumName);
        viewHolder.albumUser.setText("by "+data.nickname);
        // A nonzero history_duration is divided by 1000 like history_listener. For example,
        // listener 90000 and duration 300000 pass as (90, 300). When history_duration is 0, the
        // raw duration field is passed without division. The " 到 (…)" suffix is added only when
        // the "historySwitch" preference is true, and it defaults to true when unset.
        if (data.history_duration!=0){
            viewHolder.lastPlay.setText("上次播放: "+ " "+data.title+(SharedPreferencesUtil.getInstance(mContext).getBoolean("historySwitch",true)?" 到 "+" ("+ToolUtil.toTimeForHistory(data.history_listener/1000, data.history_duration/1000, false)+")" :""));
        }
        else {
            viewHolder.lastPlay.setText("上次播放: "+ " "+data.title+(SharedPreferencesUtil.getInstance(mContext).getBoolean("historySwitch",true)?" 到 "+" ("+ToolUtil.toTimeForHistory(data.history_listener/1000, data.duration, false)+")" :""));
        }
        return convertView;
    }


    /**
     * 根据position中的数据判断适配类型，此处主要为了适配专辑和声音两种数据格式
     */
    @Override
    public int getItemViewType(int position) {
        // An albumId of zero or below counts as a sound row. This runs, and logs, on every getView
        // and isSound call.
        int type=(mData.get(position).albumId>0?TYPE_ALBUM:TYPE_SOUND);
        Logger.d("TYPE:",""+type);
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, here TYPE_ALBUM and
        // TYPE_SOUND.
        return 2;
    }

    private class AlbumViewHolder {
        ImageView albumCover;
        TextView albumName;
        TextView albumUser;
        TextView lastPlay;
        View albumRoot;
    }

    /**
     * 适配入口
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)){
            case TYPE_ALBUM:
                convertView=getAlbumItemConvertView(convertView, position);
                break;
            case TYPE_SOUND:
                // Sound rows go through the base adapter's getView, which handles inflation and
                // holder reuse for that layout.
                convertView=super.getView(position, convertView, parent);
                break;
        }
        return convertView;
    }

    /**
     * Wraps the sound in a DownloadTask and submits it through the DownLoadTools singleton with
     * the application context. The tool is released right after each request. The caller receives
     * whatever goDownload returns.
     */
    final DownloadResult goDownLoad(SoundInfo sound) {
        DownloadResult result = null;
        DownloadTask down = new DownloadTask(sound);
        if (down != null) {
        	DownLoadTools tool = DownLoadTools.getInstance();
            result = tool.goDownload(down, (MyApplication) mContext.getApplicationContext());
            tool.release();
        }
        return result;
    }
     /**
      * Uses the same albumId rule as getItemViewType, so it is true for entries whose albumId is
      * zero or less.
      */
     public boolean isSound(int position)
     {
         return  getItemViewType(position)==TYPE_SOUND;
     }

    @Override
    protected void bindData(final SoundInfo sound,final ViewHolder holder) {
        CacheManager2.getInstance().cache(sound);
        holder.title.setText(sound.title);
        // The pause icon appears only for the current track while the service is not paused. Every
        // other case shows the play icon.
        if (isPlaying(sound.trackId)) {
            if (LocalMediaService.getInstance().isPaused())
                holder.playFlag.setImageResource(R.drawable.flag_player_play);
            else
                holder.playFlag.setImageResource(R.drawable.flag_player_pause);
        } else {
            holder.playFlag.setImageResource(R.drawable.flag_player_play);
        }

        // A creation time of zero or below hides the time view instead of formatting it.
        if (sound.create_at <= 0)
            holder.createTime.setVisibility(View.GONE);
        else {
            holder.createTime.setVisibility(View.VISIBLE);
            holder.createTime.setText(ToolUtil.convertL2DFeed(sound.create_at));
        }
        // An empty or null nickname clears the text, so no bare "by " is shown.
        if (TextUtils.isEmpty(sound.nickname))
            holder.owner.setText("");
        else
            holder.owner.setText("by "+sound.nickname);

        // Each counter is shown only when it is positive, formatted by getFriendlyNumStr.
        // Otherwise it is hidden.
        if (sound.plays_counts > 0) {
            holder.playCount.setText(StringUtil.getFriendlyNumStr(sound.plays_counts));
            holder.playCount.setVisibility(View.VISIBLE);
        } else {
            holder.playCount.setVisibility(View.GONE);
        }
        if (sound.favorites_counts > 0) {
            holder.likeCount.setText(StringUtil.getFriendlyNumStr(sound.favorites_counts));
            holder.likeCount.setVisibility(View.VISIBLE);
            // The liked or not-liked icon is chosen only when the like count is positive. A zero
            // count hides the view whatever is_favorited says.
            if (sound.is_favorited) {
                holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null);
            } else {
                holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null);
            }
        } else {
            holder.likeCount.setVisibility(View.GONE);
        }
        if (sound.comments_counts > 0) {
            holder.commentCount.setText(StringUtil.getFriendlyNumStr(sound.comments_counts));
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
        // Tracks already downloaded get the downloaded image and a disabled button, so they cannot
        // be queued again.
        if (this.isDownload(sound.trackId)) {
            holder.btn.setImageResource(R.drawable.btn_downloaded);
            holder.btn.setEnabled(false);
        } else {
            holder.btn.setImageResource(R.drawable.download_selector2);
            holder.btn.setEnabled(true);
        }
        // A user_source of 1 is labelled original. Any other value is labelled collected.
        if (sound.user_source == 1) {
            holder.origin.setText("原创");
        } else {
            holder.origin.setText("采集");
        }
        // New listeners are attached on every bind because holders are reused. This keeps each
        // click tied to the sound currently shown.
        holder.btn.setOnClickListener(new SoundDownloadListener(this,sound, holder));

        holder.cover.setOnClickListener(new SoundPlayListener(this,holder, sound));

    }

    @Override
    public void handleItemLongClick(final Likeable item, View view) {
        // The menu is delete, like, comment, cancel. Slot 1 becomes the unlike label when the item
        // is already liked, and the listener reads the chosen index.
        String[] contextmenu1 = new String[]{"删除", "点赞", "评论", "取消"};
        if (item.isLiked()) {
            contextmenu1[1] = "取消点赞";
        }
        AlertDialog dialogBuilder = new AlertDialog.Builder(mContext)
                .setTitle(R.string.select_need)
                .setItems(contextmenu1, new SoundHistoryItemDialogListener(SoundInforHistoryNewAdapter.this,item, view))
                .create();
        dialogBuilder.show();
    }


    /**
     * Shows a confirmation dialog. Only the positive button leads to SoundHistoryDeleteListener,
     * with the position captured when the dialog was built.
     */
    public void delItem(int position) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("提示:");
            builder.setMessage("是否删除该条播放记录？");
            builder.setPositiveButton("确定", new SoundHistoryDeleteListener(SoundInforHistoryNewAdapter.this,position));
            builder.setNegativeButton("取消", new SoundInforHistoryClickListener(SoundInforHistoryNewAdapter.this));
            builder.show();

    }


}
