/*
 * Binds a list of FeedModel entries into feed rows and handles taps on each row's play icon, relay
 * area, download, like and comment controls. Only the first FeedData of an entry is shown. getView
 * builds or reuses a FeedViewHolder, fills it from that FeedData and its FeedModel, then stores
 * the holder, with the row position and both models, as the tag of every clickable child. onClick
 * reads that tag back to learn which item was tapped. Like and comment first need a network
 * connection and then a logged-in user; without a login they open LoginActivity instead. Playback,
 * like, comment and download-state helpers come from the base adapter.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.feed.FeedData;
import com.ximalaya.ting.android.model.feed.FeedModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.util.List;

public class FeedAdapter extends BaseListSoundsAdapter<FeedModel> implements View.OnClickListener{

	/**
	 * Does nothing here; every row is bound inside the overridden getView below.
	 */
	@Override
	protected void bindData(FeedModel sound, ViewHolder holder) {
	}



	public FeedAdapter(Activity context, List<FeedModel> soundList) {
		super(context, soundList);
	}
	
	
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a fresh row: inflate it, look up every child once and keep them
		// in a holder; otherwise reuse the holder stored on the recycled view.
		FeedViewHolder holder = null;
		if (convertView == null) {
			holder = new FeedViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.soundsforfeed_list, parent, false);
			
			holder.soundsImage = (ImageView)convertView.findViewById(R.id.sounds_image);
			holder.nickNameText = (TextView)convertView.findViewById(R.id.username);
			holder.sourceText = (TextView)convertView.findViewById(R.id.caiORyuan);
			holder.timeText = (TextView)convertView.findViewById(R.id.dtime);
			holder.soundsName = (TextView)convertView.findViewById(R.id.sounds_name);
			holder.playTimesText = (TextView)convertView.findViewById(R.id.playtimes_num);
			holder.relayLayout = (LinearLayout)convertView.findViewById(R.id.relay_right_ll);
			holder.likesText = (TextView)convertView.findViewById(R.id.likes_num);
			holder.commentsText = (TextView)convertView.findViewById(R.id.comments_num);
			holder.transmitText = (TextView)convertView.findViewById(R.id.transmit_num);
			holder.durationText = (TextView)convertView.findViewById(R.id.alltime_num);
			holder.contentLayout = (LinearLayout)convertView.findViewById(R.id.context);
			holder.playerIcon = (ImageView)convertView.findViewById(R.id.player_icon);
			holder.commentTv = (TextView)convertView.findViewById(R.id.comment_tv);
			holder.likeTv = (TextView)convertView.findViewById(R.id.like_tv);
			holder.downloadTv = (TextView)convertView.findViewById(R.id.download_tv);
			holder.relayContainer = (RelativeLayout)convertView.findViewById(R.id.relay_container);
			holder.relayTopText = (TextView)convertView.findViewById(R.id.relay_top_fabujiemu);
			holder.relayHeadImage = (RoundedImageView)convertView.findViewById(R.id.img_relay_head);
			holder.relayName = (TextView)convertView.findViewById(R.id.relay_name);
			holder.relayContent = (TextView)convertView.findViewById(R.id.relay_content);
			
			// The listeners are set only once, at inflation, because the adapter itself is the
			// listener; the per-row data reaches onClick through the view tags set at the end of
			// each bind.
			holder.commentTv.setOnClickListener(this);
			holder.likeTv.setOnClickListener(this);
			holder.downloadTv.setOnClickListener(this);
			holder.relayContainer.setOnClickListener(this);
			holder.playerIcon.setOnClickListener(this);
			
			convertView.setTag(holder);
		}else{
			holder = (FeedViewHolder)convertView.getTag();
		}

		
		FeedModel feedlist = (FeedModel)getItem(position);
		if(feedlist != null && feedlist.datas != null && !feedlist.datas.isEmpty()){
			// Only the first entry of datas is shown and cached; a null or empty list skips both.
			CacheManager2.getInstance().cache(ModelHelper.toSoundInfo(feedlist));
			FeedData model = feedlist.datas.get(0);
			// The row whose track matches the one in play gets the highlighted background. Its
			// icon is bg_playing only while the service reports it is playing, and
			// bg_playing_pause otherwise. Every other row always shows bg_playing_pause and the
			// normal background.
			if(isPlaying(model.toTid)){
	    		if(!LocalMediaService.getInstance().isPlaying()){
	    			holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
	    		}else{
	    			holder.playerIcon.setImageResource(R.drawable.bg_playing);
	    		}
	    		holder.soundsName.setText(model.title);
				holder.contentLayout.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
	    	}else{
	    		holder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
	    		holder.soundsName.setText(model.title);
				holder.contentLayout.setBackgroundResource(R.drawable.bg_feed_list_seletor);
	    	}
			
			holder.timeText.setText(ToolUtil.convertL2DFeed(feedlist.createdAt));
			holder.relayLayout.setVisibility(View.VISIBLE);
			
			// Each counter below sets its visibility in both branches, so a recycled row never
			// keeps a label shown by a previous item; a count of zero or less hides the label.
			if(model.playtimes > 0){
				holder.playTimesText.setText(StringUtil.getFriendlyNumStr(model.playtimes));
				holder.playTimesText.setVisibility(View.VISIBLE);
			}else{
				holder.playTimesText.setVisibility(View.GONE);
			}
			if(model.likes > 0){
				holder.likesText.setText(StringUtil.getFriendlyNumStr(model.likes));
				holder.likesText.setVisibility(View.VISIBLE);
				// The liked or unliked icon on the counter is only updated when likes is above
				// zero; a hidden counter keeps whatever icon it had before.
				if (model.isLike) {
					holder.likesText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_myitem_islike, 0, 0, 0);
				} else {
					holder.likesText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_myitem_like, 0, 0, 0);
				}
			}else{
				holder.likesText.setVisibility(View.GONE);
			}
			if(model.comments > 0){
				holder.commentsText.setText(StringUtil.getFriendlyNumStr(model.comments));
				holder.commentsText.setVisibility(View.VISIBLE);
			}else{
				holder.commentsText.setVisibility(View.GONE);
			}
			if(model.shares > 0){
				holder.transmitText.setText(StringUtil.getFriendlyNumStr(model.shares));
				holder.transmitText.setVisibility(View.VISIBLE);
			}else{
				holder.transmitText.setVisibility(View.GONE);
			}
			
			
			
			// The duration is cast to long before formatting; the empty string prefix only turns
			// the result into text.
			holder.durationText.setText(""+ToolUtil.toTime((long) model.duration));
			holder.durationText.setVisibility(View.VISIBLE);
			
			// Only userSource 1 gets the original label and the yuan colour; any other value,
			// including 0, falls to the collected label.
			if(model.userSource == 1){
				holder.sourceText.setText("原创");
				holder.sourceText.setTextColor(mContext.getResources().getColor(R.color.yuan));
			}else{
				holder.sourceText.setText("采集");
				holder.sourceText.setTextColor(mContext.getResources().getColor(R.color.cai));
			}
			
			// The action button mirrors the current like state; onClick flips isLike after each
			// like tap, so the next bind shows the opposite label.
			if(model.isLike){//已经赞过
				holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_red_selector, 0, 0, 0);
				holder.likeTv.setText("取消");
			}else{
				holder.likeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_gray_selector, 0, 0, 0);
				holder.likeTv.setText("赞");
			}
			
			holder.soundsImage.setTag(R.id.default_in_src, true);
			ImageManager2.from(mContext).displayImage(holder.soundsImage, model.mtImagePath, R.drawable.image_default);
			
			// For type "fts" the relay block shows the feed owner's head image and nickname and,
			// only when it is non-empty, the relay text; the main name line then shows toNickName.
			// Any other type shows the owner's nickname and hides the relay block.
			if("fts".equals(model.type)){//转采一个节目
				holder.relayContainer.setVisibility(View.VISIBLE);
				
				ImageManager2.from(mContext).displayImage(holder.relayHeadImage, feedlist.imagePath, R.drawable.image_default);
				holder.relayTopText.setText("转采一个节目");
				holder.relayName.setText(feedlist.nickName);
				if(!TextUtils.isEmpty(model.content)){
					holder.relayContent.setText(model.content);
					holder.relayContent.setVisibility(View.VISIBLE);
				}else{
					holder.relayContent.setVisibility(View.GONE);
				}
				holder.nickNameText.setText(model.toNickName);
			}else{
				holder.nickNameText.setText(feedlist.nickName);
				holder.relayContainer.setVisibility(View.GONE);
			}
			// The download button is disabled once the track is known to be downloaded; onClick
			// also disables it right after a successful download, before any rebind.
			if(isDownload(model.toTid))	{
				holder.downloadTv.setText("已下载");
				holder.downloadTv.setEnabled(false);
			}else{
				holder.downloadTv.setText("下载");
				holder.downloadTv.setEnabled(true);
			}
			
			// These are refreshed on every bind because a recycled holder is shared by whichever
			// item the view now shows; onClick trusts these fields to pick the item.
			holder.position = position;
			holder.feedData = model;
			holder.feedModel = feedlist;
			holder.commentTv.setTag(holder);
			holder.likeTv.setTag(holder);
			holder.downloadTv.setTag(holder);
			holder.relayContainer.setTag(holder);
			holder.playerIcon.setTag(holder);
		}
		return convertView;
	}
	
	
	/********************具体功能************************/
	/**
	 * 下载
	 */
	private DownloadResult goDownLoad(int position){
		// Guards only against a position past the end of the list. The whole FeedModel is
		// converted to a sound, and the download tool is released right after the request,
		// whatever the result.
		if(mData != null && mData.size() > position){
			DownloadTask downloadTask = new DownloadTask(ModelHelper.toSoundInfo(mData.get(position)));
			if(downloadTask != null){
				DownLoadTools downLoadTools = DownLoadTools.getInstance();
				DownloadResult result = downLoadTools.goDownload(downloadTask, (MyApplication)mContext.getApplicationContext());
				downLoadTools.release();
				return result;
			}
		}
		return null;
	}
	
	/**
	 * 利用View的TAG
	 */
	@Override
	public void onClick(android.view.View v) {
		// Every clickable child carries the same holder as its tag, so the view id alone decides
		// the action.
		int id = v.getId();
		FeedViewHolder holder = (FeedViewHolder)v.getTag();
		int position = holder.position;
		FeedData feedData = holder.feedData;

		switch (id) {
		case R.id.player_icon://播放.停止
			// The tapped sound and the whole feed list, converted to sounds, are both passed,
			// together with the position within that list.
			playSound(v, position, ModelHelper.toSoundInfo(mData.get(position)), ModelHelper.feedlistToSoundInfoList(mData));
			break;
		case R.id.relay_container:{
			FeedModel feedModel = holder.feedModel;
			if(mContext != null && mContext instanceof MainTabActivity2){
				Bundle bundle = new Bundle();
				// Opens the feed owner's space, keyed by the owner's uid; outside MainTabActivity2
				// the tap does nothing.
				bundle.putLong("toUid", feedModel.uid);
				((MainTabActivity2)mContext).startFragment(OtherSpaceFragment.class, bundle);
			}
			break;
		}
			
		case R.id.download_tv:
			DownloadResult result = goDownLoad(position);
			// Only a result whose status is 1 marks the button downloaded; a null or any other
			// status leaves it unchanged.
			if(result != null && result.getStatus() == 1){
				holder.downloadTv.setText("已下载");
				holder.downloadTv.setEnabled(false);
			}
			break;

		default://需要操作网络的功能
			// The network check comes before the login check, so an offline user sees the toast
			// even when not logged in.
			if(ToolUtil.isConnectToNetwork(mContext)){
				if(UserInfoMannage.hasLogined()){
					//****************需要登录的功能******************//
					switch (id) {
					case R.id.like_tv:
						
						// The like state is passed as it was before this tap, and the holder's
						// FeedData flag is flipped afterward, so the next bind shows the new
						// state.
						toLike(feedData.toTid, mData.get(position).datas.get(0).isLike, holder.likeTv, holder.likesText);
						feedData.isLike = !feedData.isLike;
						break;
					case R.id.comment_tv:
						toComment(feedData.toTid);
						break;
					default:
						break;
					}
					//*******************************************//
				}else{
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}else{
				Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}





	/**
	 * Holds a row's child views plus the item it currently shows; one instance lives as the tag of
	 * each inflated row.
	 */
	private static class FeedViewHolder{
		public LinearLayout relayLayout;
		/**
		 * The position and both models are set on every bind and read by onClick; feedData is
		 * always the first entry of feedModel.datas.
		 */
		int position;
		FeedModel feedModel;//关联的feed大对象
		FeedData feedData;//关联的feed节目

		ImageView soundsImage;
		TextView nickNameText;
		TextView sourceText;
		TextView timeText;
		TextView soundsName;
		TextView playTimesText;
		TextView likesText;
		TextView commentsText;
		TextView transmitText;
		TextView durationText;
		LinearLayout contentLayout;
		ImageView playerIcon;
		TextView commentTv;
		TextView likeTv;
		TextView downloadTv;
		
		RelativeLayout relayContainer;
		RoundedImageView relayHeadImage;
		TextView relayName;
		TextView relayContent;
		TextView relayTopText;
		
	}
	
	
	
	
}
