/*
 * Binds each SoundInfo in a feed list to a row showing the cover, author, source label and
 * counters, with a bar of comment, like, transmit and download buttons, and handles taps on those
 * buttons. getView creates or reuses a row, caches the item, and shows its playing, favorited,
 * relayed and downloaded state. It then stores the row index in the view holder and tags every
 * button with that holder. onClick reads the holder back from the tapped button and needs a
 * network connection. It starts downloads directly, and runs the other actions through the base
 * class helpers only for a logged-in user, otherwise opening the login screen.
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
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SoundInforAdapter extends BaseListSoundsAdapter<SoundInfo> implements OnClickListener{
    /**
     * Horizontal and bottom padding of each row in pixels; the constructor replaces the 10 with
     * the pixel value that ToolUtil.dp2px gives for 10dp.
     */
    private int padding = 10;
    /**
     * The same list reference handed to the base constructor; onClick and goDownLoad index into it
     * by the position kept in the holder, while getView reads items through getItem.
     */
    private List<SoundInfo> list;
    public SoundInforAdapter(Activity ctx,List<SoundInfo> list) {
        super(ctx, list);
        padding = ToolUtil.dp2px(ctx, 10.0F);
        this.list = list;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SoundInforViewHolder holder;
		// A new row is a RelativeLayout with the layout inflated into it; the holder is built once
		// per row and kept as the row's tag, so recycled rows skip the findViewById lookups.
		if(convertView == null){
			holder = new SoundInforViewHolder();
			
			convertView = new RelativeLayout(mContext);
			LayoutInflater.from(mContext).inflate(R.layout.soundsforfeed_list, (RelativeLayout)convertView, true);
			convertView.setPadding(padding, 0, padding, padding);

			holder.coverImage    = (ImageView) convertView.findViewById(R.id.sounds_image);
			holder.nickname  = (TextView) convertView.findViewById(R.id.username);
			holder.sourceLabel = (TextView) convertView.findViewById(R.id.caiORyuan);
			holder.time   = (TextView) convertView.findViewById(R.id.dtime);
			holder.title  = (TextView) convertView.findViewById(R.id.sounds_name);
			holder.playsCount = (TextView) convertView.findViewById(R.id.playtimes_num);
			holder.likesCount  = (TextView) convertView.findViewById(R.id.likes_num);
			holder.commentsCount   = (TextView) convertView.findViewById(R.id.comments_num);
			holder.sharesCount   = (TextView) convertView.findViewById(R.id.transmit_num);
			holder.durationText    = (TextView) convertView.findViewById(R.id.alltime_num);
			holder.contentLayout    = (LinearLayout) convertView.findViewById(R.id.context);
			holder.playingIcon   = (ImageView) convertView.findViewById(R.id.player_icon);
			
            holder.expandLayout = (LinearLayout) convertView.findViewById(R.id.expandable);
            holder.commentButton = (TextView) convertView.findViewById(R.id.comment_tv);
            holder.likeButton = (TextView) convertView.findViewById(R.id.like_tv);
            holder.transmitButton = (TextView) convertView.findViewById(R.id.transmit_tv);
            holder.downloadButton = (TextView) convertView.findViewById(R.id.download_tv);
            
            // The adapter is the single listener for all four buttons; onClick picks the action
            // from the tapped view's id.
            holder.commentButton.setOnClickListener(this);
            holder.likeButton.setOnClickListener(this);
            holder.transmitButton.setOnClickListener(this);
            holder.downloadButton.setOnClickListener(this);
			convertView.setTag(holder);
		}else {
			holder = (SoundInforViewHolder) convertView.getTag();
		}
		
		SoundInfo media = getItem(position);
		
		// Each bind hands the shown item to CacheManager2, so scrolling caches every sound that
		// comes into view.
		CacheManager2.getInstance().cache(media);
		
		// The playing track gets leading spaces in its title, the playing icon and the playing
		// backgrounds; the else branch resets all four so a recycled row does not keep the marker.
		if(isPlaying(media.trackId)){	// 标记当前的播放音频
            holder.title.setText("      " + media.title);
            holder.playingIcon.setVisibility(View.VISIBLE);
            holder.contentLayout.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
            
            holder.expandLayout.setBackgroundResource(R.drawable.rect_bottom_playing_bg_selector);
        }
        else{
            holder.title.setText(media.title);
            holder.playingIcon.setVisibility(View.GONE);
            holder.contentLayout.setBackgroundResource(R.drawable.bg_feed_list_seletor);
            
            holder.expandLayout.setBackgroundResource(R.drawable.rect_bottom_bg_selector);
        }
        holder.time.setText(ToolUtil.convertL2DFeed(media.create_at));
        holder.nickname.setText(media.nickname);
		boolean isPlayCount = false;

		// playsCount starts hidden on each bind. It is shown here when plays_counts is above 0,
		// or below when the favorite count takes its slot.
		holder.playsCount.setVisibility(View.GONE);
		if (media.plays_counts > 0) {
            holder.playsCount.setText(StringUtil.getFriendlyNumStr(media.plays_counts));
			holder.playsCount.setVisibility(View.VISIBLE);
			isPlayCount = true;
		} 
		
		// A positive favorite count always fills likesCount, and also fills the playsCount slot
		// when there is no play count; e.g. plays_counts 0 and favorites_counts 5 show 5 in both
		// views.
		boolean isFavoriteCount = false;
		if (media.favorites_counts > 0) {
		    if(!isPlayCount){
		        holder.playsCount.setText(StringUtil.getFriendlyNumStr(media.favorites_counts));
		        holder.playsCount.setVisibility(View.VISIBLE);
		    }
			holder.likesCount.setText(StringUtil.getFriendlyNumStr(media.favorites_counts));
			holder.likesCount.setVisibility(View.VISIBLE);
			isFavoriteCount = true;
			
			// The heart drawable beside the count reflects whether the current user has favorited
			// this sound.
			if(media.is_favorited){
				Drawable drawable= mContext.getResources().getDrawable(R.drawable.bg_myitem_islike);
				holder.likesCount.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
			} else {
				Drawable drawable= mContext.getResources().getDrawable(R.drawable.bg_myitem_like);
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
		
		if(media.shares_counts > 0) {
			holder.sharesCount.setText(StringUtil.getFriendlyNumStr(media.shares_counts));
			holder.sharesCount.setVisibility(View.VISIBLE);
		} else {
			holder.sharesCount.setVisibility(View.GONE);
		}
		
		// Duration is shown only when a play, favorite or comment count is positive; a share count
		// alone leaves it hidden.
		if(isPlayCount || isFavoriteCount || isCommentCount){
			holder.durationText.setText(""+ToolUtil.toTime((long)media.duration));
			holder.durationText.setVisibility(View.VISIBLE);
		}else{
			holder.durationText.setVisibility(View.GONE);
		}
		
		ImageManager2.from(mContext).displayImage(holder.coverImage, media.coverSmall, R.drawable.image_default);
		
		// user_source 1 gets the original label and its color; any other value gets the collected
		// label and the other color.
		if(media.user_source==1){
			holder.sourceLabel.setText("原创");
			holder.sourceLabel.setTextColor(mContext.getResources().getColor(R.color.yuan));
		}else{
			holder.sourceLabel.setText("采集");
			holder.sourceLabel.setTextColor(mContext.getResources().getColor(R.color.cai));
		}

        
		if(media.is_favorited){
		    holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(
		            R.drawable.expand_like_red_selector, 0, 0, 0);
		} else {
		    holder.likeButton.setCompoundDrawablesWithIntrinsicBounds(
		            R.drawable.expand_like_gray_selector, 0, 0, 0);
		}
		
		// A sound already relayed has its transmit button disabled so it cannot be tapped again;
		// the else branch re-enables it for recycled rows.
		if(media.isRelay){
		    holder.transmitButton.setText("已转采");
		    holder.transmitButton.setEnabled(false);
		} else {
		    holder.transmitButton.setText("转采");
		    holder.transmitButton.setEnabled(true);
		}
		
		// Same pattern for downloads: a track isDownload reports as downloaded disables the
		// button, anything else restores it.
		if(isDownload(media.trackId)){
		    holder.downloadButton.setText("已下载");
		    holder.downloadButton.setEnabled(false);
		} else {
		    holder.downloadButton.setText("下载");
		    holder.downloadButton.setEnabled(true);
		}
		
		// Position and button tags are refreshed on every bind because a recycled row's buttons
		// must point at the item now shown; onClick reads both back through getTag.
		holder.position = position;
		holder.commentButton.setTag(holder);
		holder.likeButton.setTag(holder);
		holder.transmitButton.setTag(holder);
		holder.downloadButton.setTag(holder);
		return convertView;
	}
	/**
	 * Starts a download for the item at p and returns the result from DownLoadTools, or null when
	 * the list is null or p is not below its size; the DownLoadTools instance is released right
	 * after goDownload returns.
	 */
	private DownloadResult goDownLoad(int p){
		DownloadResult result = null;
		if(list != null && list.size() > p){
			SoundInfo sound = list.get(p);
			DownloadTask downloadTask = new DownloadTask(sound);
			if(downloadTask!=null){
				MyApplication app = (MyApplication)mContext.getApplicationContext();
				DownLoadTools downLoadTools = DownLoadTools.getInstance();
				result = downLoadTools.goDownload(downloadTask,app);
				downLoadTools.release();
			}
		}
		return result;
	}
    /**
     * Holds a row's child views and the index of the item last bound to it; one instance is the
     * tag of the row and of its four buttons.
     */
    private static class SoundInforViewHolder {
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
		LinearLayout expandLayout;
		@SuppressWarnings("unused")
		ImageView playingIcon;
		TextView commentButton;
		TextView likeButton;
		TextView transmitButton;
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
        
        SoundInforViewHolder holder = (SoundInforViewHolder)v.getTag();
        int position = holder.position;
        
        switch (v.getId()) {
        // Download needs no login; the button switches to the downloaded state only when the
        // result status is 1, and a null result or other status leaves it unchanged.
        case R.id.download_tv: {
        	DownloadResult result = goDownLoad(position);
        	if(result!=null){
        		if(result.getStatus()==1){
		    		holder.downloadButton.setText("已下载");
				    holder.downloadButton.setEnabled(false);
        		}
        	}
		    break;
        }
        default: {
            // Comment, like and transmit need a logged-in user; otherwise the login activity is
            // started and the tapped action itself is not run.
            if(UserInfoMannage.hasLogined()){
                switch (v.getId()) {
                case R.id.comment_tv:
                    toComment(list.get(position).trackId);
                    break;
                case R.id.like_tv:
                    // toLike receives the favorite state from before the tap and the local flag is
                    // flipped right after, so the next tap on the same row sends the opposite
                    // state.
                    toLike(list.get(position).trackId, 
                            list.get(position).is_favorited, 
                            holder.likeButton, 
                            holder.likesCount);
                    list.get(position).is_favorited = !list.get(position).is_favorited;
                    break;
                case R.id.transmit_tv:
                    // isRelay is set to true right after toTransmit is called, without checking an
                    // outcome, so the next bind shows the row as relayed.
                    toTransmit(list.get(position).trackId, 
                            list.get(position).isRelay, 
                            holder.transmitButton, 
                            position);
                    list.get(position).isRelay = true;
                    break;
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
