/*
 * Binds hot-sound items into the shared list row and handles taps on a row's controls. bindData
 * fills text, counts and icons from a HotSoundModel and attaches new play and download listeners
 * to the cover and download button. onClick reads a HotSoundViewHolder from the tapped view's tag
 * and branches on the view id. Play needs nothing, download needs a network, and like or comment
 * also need a logged-in user, or the login screen opens instead. Downloads go through goDownLoad,
 * which builds a DownloadTask from the item at the row position.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.sound.HotSoundModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

public class SoundsHotAdapter extends BaseListSoundsAdapter<HotSoundModel> implements View.OnClickListener{
	public SoundsHotAdapter(Activity context, List<HotSoundModel> list ,Handler mHandler) {
		super(context,list);
		this.mHandler = mHandler;
	}
	
	/**
	 * 执行下载操作
	 * 
	 * @return 下载结果，没有对应数据时返回null
	 */
	private DownloadResult goDownLoad(int pos) {	
		DownloadTask info = null;
		DownloadResult downloadResult = null;
		// An out-of-range position leaves info null, so no download starts and null is returned.
		if(mData != null && mData.size()>pos)
		info = new DownloadTask(mData.get(pos));
		if (info != null) {			
			DownLoadTools mDownLoadTools = DownLoadTools.getInstance();
			downloadResult = mDownLoadTools.goDownload(info,(MyApplication)mContext.getApplicationContext());
			// The tools instance is released right after each single request.
			mDownLoadTools.release();
		}
		return downloadResult;
	}
	
	@Override
	public void onClick(View v) {
		// The tag must be a HotSoundViewHolder whose position matches the tapped row, since that
		// position indexes mData.
		final HotSoundViewHolder holder = (HotSoundViewHolder)v.getTag();
		int pos = holder.position;
		switch (v.getId()) {
		case R.id.player_icon:
			playSound(holder.playFlag, pos, ModelHelper.toSoundInfo(mData.get(pos)), ModelHelper.hotlistToSoundInfoList(mData));
			break;
		default:
			// Every tap other than play stops here with a toast when there is no network.
			if(!ToolUtil.isConnectToNetwork(mContext)){
				Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
				return ;
			}
			if (v.getId() == R.id.download_tv) {
				DownloadResult goDownLoad = goDownLoad(pos);
				// Only status 1 marks the button as downloaded and disables it; null or any other
				// status leaves it unchanged.
				if(goDownLoad!=null&&goDownLoad.getStatus()==1)
				{
					holder.downloadButton.setText("已下载");
					holder.downloadButton.setEnabled(false);
				}
			} else if(UserInfoMannage.hasLogined()){
				switch(v.getId()){
				case R.id.like_tv:
					// toLike receives the old favorite state, and the local flag is flipped
					// afterwards, so the next tap sends the opposite request.
					toLike(mData.get(pos).id,mData.get(pos).is_favorited,holder.commentCount,holder.likeCount);
					mData.get(pos).is_favorited = !mData.get(pos).is_favorited;
					break;
				case R.id.comment_tv:
					toComment(mData.get(pos).id);
					break;
				}
			}else{
				Intent intent = new Intent(mContext,LoginActivity.class);
				mContext.startActivity(intent);
			}
		}
	}
	
	private static class HotSoundViewHolder {
		ImageView playFlag;
		TextView downloadButton;
		TextView likeCount;
		TextView commentCount;
		int position;
	}

	
	@Override
	protected void bindData(HotSoundModel item, ViewHolder holder) {		
		// Each item's sound info is cached as it is bound.
		CacheManager2.getInstance().cache(ModelHelper.toSoundInfo(item));
		holder.cover.setOnClickListener(new HotSoundPlayClickListener(this,holder,item));
		// The pause icon shows only when this item is the one playing and playback is not paused;
		// every other case shows the play icon.
		if (isPlaying(item.id)) {
			if (LocalMediaService.getInstance().isPaused()) {
				holder.playFlag.setImageResource(R.drawable.flag_player_play);
			} else {
				holder.playFlag.setImageResource(R.drawable.flag_player_pause);
			}
		} else {
			holder.playFlag.setImageResource(R.drawable.flag_player_play);
		}
		holder.createTime.setText(ToolUtil.convertL2DFeed(item.createdAt));
		holder.owner.setText("by " +item.nickname);
		// A zero count hides its text view instead of showing 0.
		if(item.plays_counts>0){
			holder.playCount.setText(StringUtil.getFriendlyNumStr(item.plays_counts));
			holder.playCount.setVisibility(View.VISIBLE);
		}else{
			holder.playCount.setVisibility(View.GONE);
		}
		if (item.is_favorited) {
			holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike),null, null, null);
		} else {
			holder.likeCount.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like),null, null, null);
		}
		if(item.comments_counts>0){
			holder.commentCount.setText(StringUtil.getFriendlyNumStr(item.comments_counts));
			holder.commentCount.setVisibility(View.VISIBLE);
		}else{
			holder.commentCount.setVisibility(View.GONE);
		}
		// A downloaded item gets a disabled button, and any other item is re-enabled, which
		// matters because row views are reused.
		if (isDownload(item.id)) {
			holder.btn.setImageResource(R.drawable.btn_downloaded);
			holder.btn.setEnabled(false);
		} else {
			holder.btn.setImageResource(R.drawable.download_selector2);
			holder.btn.setEnabled(true);
		}
		// Listeners are created anew on each bind so they hold the current item and holder.
		holder.btn.setOnClickListener(new HotSoundDownloadClickListener(this,item,holder));
		holder.title.setText(item.title);
		// user_source 1 shows the original label; any other value shows the collected label.
		holder.origin.setText(item.user_source==1?"原创":"采集");
		holder.duration.setText(String.valueOf(ToolUtil.toTime(item.duration)));
		holder.cover.setTag(R.id.default_in_src, true);
		ImageManager2.from(mContext).displayImage(holder.cover, item.coverSmall,R.drawable.image_default);
	}
}
