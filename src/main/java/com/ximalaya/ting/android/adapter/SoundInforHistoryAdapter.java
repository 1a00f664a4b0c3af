/*
 * Binds play-history entries to list rows and handles taps on their comment, like and download
 * buttons. An entry with a non-zero albumId shows only an album block with cover, name, author and
 * a last-played line. Any other entry shows a track block like the feed rows, with a playing
 * marker, listening progress and counters. Progress text depends on the "historySwitch"
 * preference, read with a default of true. onClick finds the row through the view holder tagged on
 * each button and needs a network connection. It downloads directly, and runs comment or like only
 * for a logged-in user, reading items from the base class's mData.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SoundInforHistoryAdapter extends BaseListSoundsAdapter<SoundInfo> implements OnClickListener {
    /**
     * Horizontal and bottom padding of each row in pixels, replaced in the constructor with the
     * pixel value ToolUtil.dp2px gives for 10dp.
     */
    private int padding = 10;

    public SoundInforHistoryAdapter(Activity ctx, List<SoundInfo> list) {
        super(ctx, list);
        padding = ToolUtil.dp2px(ctx, 10.0F);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SoundInforHistoryViewHolder holder;
        // Listeners and holder tags are attached once when the row is created; a recycled row
        // keeps the same holder, so the tags stay valid and only holder.position must change per
        // bind.
        if (convertView == null) {
            holder = new SoundInforHistoryViewHolder();

            convertView = new RelativeLayout(mContext);
            LayoutInflater.from(mContext).inflate(R.layout.item_for_history_list, (RelativeLayout) convertView, true);
            convertView.setPadding(padding, 0, padding, padding);

            holder.coverImage = (ImageView) convertView.findViewById(R.id.sounds_image);
            holder.nickname = (TextView) convertView.findViewById(R.id.username);
            holder.sourceLabel = (TextView) convertView.findViewById(R.id.caiORyuan);
            holder.time = (TextView) convertView.findViewById(R.id.dtime);
            holder.title = (TextView) convertView.findViewById(R.id.sounds_name);
            holder.playsCount = (TextView) convertView.findViewById(R.id.playtimes_num);
            holder.likesCount = (TextView) convertView.findViewById(R.id.likes_num);
            holder.commentsCount = (TextView) convertView.findViewById(R.id.comments_num);
            holder.sharesCount = (TextView) convertView.findViewById(R.id.transmit_num);
            holder.durationText = (TextView) convertView.findViewById(R.id.alltime_num);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.context);
            holder.playingIcon = (ImageView) convertView.findViewById(R.id.player_icon);
            holder.lastPlayText = (TextView) convertView.findViewById(R.id.txt_lastPlay);
            holder.albumCover = (ImageView) convertView.findViewById(R.id.album_cover);
            holder.albumName = (TextView) convertView.findViewById(R.id.album_name);
            holder.albumUser = (TextView) convertView.findViewById(R.id.album_user);
            holder.albumLayout = convertView.findViewById(R.id.Rl_album);

            holder.commentButton = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.likeButton = (TextView) convertView.findViewById(R.id.like_tv);
            holder.downloadButton = (TextView) convertView.findViewById(R.id.download_tv);

            holder.commentButton.setOnClickListener(this);
            holder.commentButton.setTag(holder);
            holder.likeButton.setOnClickListener(this);
            holder.likeButton.setTag(holder);
            holder.downloadButton.setOnClickListener(this);
            holder.downloadButton.setTag(holder);
            convertView.setTag(holder);
        } else {
            holder = (SoundInforHistoryViewHolder) convertView.getTag();
        }

        SoundInfo media = getItem(position);

        // Album and track entries share one row layout and the two blocks are shown exclusively,
        // so every bind sets both visibilities to avoid a recycled row showing both.
        boolean albumIsShow = media.albumId != 0;
        if (albumIsShow) {
            holder.albumLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            ImageManager2.from(mContext).displayImage(holder.albumCover, media.albumCoverPath,
                    R.drawable.image_default_album_s);
            holder.albumName.setText(media.albumName);
            holder.albumUser.setText("by " + media.nickname);
            // history_listener and history_duration are divided by 1000 before formatting, e.g.
            // 90000 and 300000 become toTimeForHistory(90, 300, false); with historySwitch off
            // only the prefix and title are shown, without the progress in parentheses.
            if (media.history_duration != 0) {
                holder.lastPlayText
                        .setText("上次播放:  "
                                + media.title
                                + (SharedPreferencesUtil.getInstance(mContext).getBoolean("historySwitch", true) ? " 到  ("
                                        + ToolUtil.toTimeForHistory(media.history_listener / 1000,
                                                media.history_duration / 1000, false) + ")"
                                        : ""));
            } else {
                // When history_duration is 0, the item's duration, already in seconds, is used as
                // the total.
                holder.lastPlayText.setText("上次播放:  "
                        + media.title
                        + (SharedPreferencesUtil.getInstance(mContext).getBoolean("historySwitch", true) ? " 到  ("
                                + ToolUtil.toTimeForHistory(media.history_listener / 1000, media.duration,
                                        false) + ")" : ""));

            }

        } else {
            // Track branch: the album block is hidden and the feed-style content block is filled.
            holder.albumLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // Only track entries are handed to CacheManager2; album entries skip the cache here.
            CacheManager2.getInstance().cache(media);

            // The playing track gets leading spaces in its title, the playing icon and the playing
            // background; the else branch resets them for recycled rows.
            if (isPlaying(media.trackId)) { // 标记当前的播放音频
                holder.title.setText("      " + media.title);
                holder.playingIcon.setVisibility(View.VISIBLE);
                holder.contentLayout.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
            } else {
                holder.title.setText(media.title);
                holder.playingIcon.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundResource(R.drawable.bg_feed_list_seletor);

            }

            // Listening progress passes true as the last argument, unlike the album line; when
            // history_duration is 0 the item's duration is used as the total without division.
            if (media.history_duration != 0) { // 历史播放时间
                holder.time.setText(ToolUtil.toTimeForHistory(media.history_listener / 1000, media.history_duration / 1000,true));

            } else {
                holder.time.setText(ToolUtil.toTimeForHistory(media.history_listener / 1000, media.duration,true));
            }
            // With the preference off the time view is INVISIBLE rather than GONE, so it keeps its
            // space and the rest of the row does not move.
            if (SharedPreferencesUtil.getInstance(mContext).getBoolean("historySwitch", true)) {
                holder.time.setVisibility(View.VISIBLE);
            } else {
                holder.time.setVisibility(View.INVISIBLE);
            }
            holder.nickname.setText(media.nickname);
            boolean isPlayCount = false;

            // When there is no play count, playsCount is hidden unless a favorite count fills it.
            if (media.plays_counts > 0) {
                holder.playsCount.setText(StringUtil.getFriendlyNumStr(media.plays_counts));
                holder.playsCount.setVisibility(View.VISIBLE);
                isPlayCount = true;
            } else {
                holder.playsCount.setVisibility(View.GONE);
            }

            boolean isFavoriteCount = false;
            // A positive favorite count always fills likesCount and, when there is no play count,
            // also the playsCount slot; e.g. plays_counts 0 and favorites_counts 3 show 3 in both
            // views.
            if (media.favorites_counts > 0) {
                if (!isPlayCount) {
                    holder.playsCount.setText(StringUtil.getFriendlyNumStr(media.favorites_counts));
                    holder.playsCount.setVisibility(View.VISIBLE);
                }
                holder.likesCount.setText(StringUtil.getFriendlyNumStr(media.favorites_counts));
                holder.likesCount.setVisibility(View.VISIBLE);
                isFavoriteCount = true;

                // The heart drawable beside the count reflects whether the current user has
                // favorited this sound.
                if (media.is_favorited) {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_myitem_islike);
                    holder.likesCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_myitem_like);
                    holder.likesCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            } else {
                holder.likesCount.setVisibility(View.GONE);
            }

            boolean isCommentCount = false;
            if (media.comments_counts > 0) {
                holder.commentsCount.setText(StringUtil.getFriendlyNumStr(media.comments_counts));
                holder.commentsCount.setVisibility(View.VISIBLE);
                isCommentCount = true;
            } else {
                holder.commentsCount.setVisibility(View.GONE);
            }

            if (media.shares_counts > 0) {
                holder.sharesCount.setText(StringUtil.getFriendlyNumStr(media.shares_counts));
                holder.sharesCount.setVisibility(View.VISIBLE);
            } else {
                holder.sharesCount.setVisibility(View.GONE);
            }

            // Duration appears only when a play, favorite or comment count is positive; it uses
            // history_duration divided by 1000 when that is set, e.g. 300000 gives toTime(300),
            // else the item's duration.
            if (isPlayCount || isFavoriteCount || isCommentCount) {
                if (media.history_duration != 0) {
                    holder.durationText.setText("" + ToolUtil.toTime(media.history_duration / 1000));
                } else {
                    holder.durationText.setText("" + ToolUtil.toTime((long) media.duration));
                }
                holder.durationText.setVisibility(View.VISIBLE);
            } else {
                holder.durationText.setVisibility(View.GONE);
            }

            ImageManager2.from(mContext).displayImage(holder.coverImage, media.coverSmall, R.drawable.image_default,true);


            // The source label is never shown in history rows, but as INVISIBLE it keeps its space
            // in the layout.
            holder.sourceLabel.setVisibility(View.INVISIBLE);

            // A track isDownload reports as downloaded disables the button; otherwise the button
            // is enabled and its listener and tag are set again.
            if (isDownload(media.trackId)) {
                holder.downloadButton.setEnabled(false);
                holder.downloadButton.setText("已下载");
            } else {
                holder.downloadButton.setEnabled(true);
                holder.downloadButton.setText("下载");
                holder.downloadButton.setOnClickListener(this);
                holder.downloadButton.setTag(holder);
            }

            // Records the row index that onClick reads back through the button tags; it is
            // assigned here in the track branch.
            holder.position = position;
        }

        return convertView;
    }

    /**
     * Starts a download for the item at p in mData and returns the DownLoadTools result, or null
     * when mData is null or p is not below its size; the DownLoadTools instance is released right
     * after goDownload.
     */
    private DownloadResult goDownLoad(int p) {
        DownloadResult result = null;
        if (mData != null && mData.size() > p) {
            SoundInfo sound = mData.get(p);
            DownloadTask downloadTask = new DownloadTask(sound);
            if (downloadTask != null) {
                MyApplication app = (MyApplication) mContext.getApplicationContext();
                DownLoadTools downLoadTools = DownLoadTools.getInstance();
                result = downLoadTools.goDownload(downloadTask, app);
                downLoadTools.release();
            }
        }
        return result;
    }

    /**
     * Holds the views of both the album and the track block plus the index of the bound item; one
     * instance is the tag of the row and of its three buttons.
     */
    private static class SoundInforHistoryViewHolder {
        ImageView coverImage;
        TextView title;
        TextView time;
        TextView nickname;
        TextView sourceLabel;
        TextView playsCount;
        TextView likesCount;
        TextView commentsCount;
        TextView sharesCount;
        TextView durationText;
        LinearLayout contentLayout;
        ImageView playingIcon;
        TextView lastPlayText;
        ImageView albumCover;
        TextView albumName;
        TextView albumUser;
        View albumLayout;
        TextView commentButton;
        TextView likeButton;
        TextView downloadButton;

        int position;
    }

    /**
     * Left empty; rows are bound entirely in getView, which does not use the base ViewHolder.
     */
    @Override
    protected void bindData(SoundInfo data, ViewHolder viewHolder) {
    }

    @Override
    public void onClick(View v) {
        // Without a network connection any button tap only shows a toast.
        if (!ToolUtil.isConnectToNetwork(mContext)) {
            Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
            return;
        }

        SoundInforHistoryViewHolder holder = (SoundInforHistoryViewHolder) v.getTag();
        int position = holder.position;

        switch (v.getId()) {
            // Download needs no login; the button switches to the downloaded state only when the
            // result status is 1, and a null result or other status leaves it unchanged.
            case R.id.download_tv: {
                DownloadResult result = goDownLoad(position);
                if (result != null) {
                    if (result.getStatus() == 1) {
                        holder.downloadButton.setText("已下载");
                        holder.downloadButton.setEnabled(false);
                    }
                }
                break;
            }
            default: {
                // Comment and like need a logged-in user; otherwise the login activity is started
                // and the tapped action is not run.
                if (UserInfoMannage.hasLogined()) {
                    switch (v.getId()) {
                        case R.id.comment_tv:
                            toComment(mData.get(position).trackId);
                            break;
                        case R.id.like_tv:
                            // toLike receives the favorite state from before the tap and the local
                            // flag is flipped right after, so the next tap on the same row sends
                            // the opposite state.
                            toLike(mData.get(position).trackId, mData.get(position).is_favorited, holder.likeButton,
                                    holder.likesCount);
                            mData.get(position).is_favorited = !mData.get(position).is_favorited;
                            break;
                        // Only comment and like are handled here; any other id falls through
                        // without action.
                        default:
                            break;
                    }
                } else {
                    Intent intent = new Intent(this.mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
                break;
        }
    }

}
