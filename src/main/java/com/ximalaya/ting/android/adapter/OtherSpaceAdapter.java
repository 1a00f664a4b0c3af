/*
 * Binds another user's recorded sounds into list rows through the bindData hook of
 * BaseListSoundsAdapter, setting play state, metadata, counters, cover and download button for
 * each RecordingModel. Every bound sound is also handed to CacheManager2 as sound info.
 * notifyDataSetChanged additionally asks an owning OtherSpaceFragment to refresh its sound count.
 * goDownLoad starts a download through the shared DownLoadTools instance, and releseData drops the
 * context and fragment references.
 */
package com.ximalaya.ting.android.adapter;

import android.content.Context;
import android.view.View;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.fragment.BaseFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.storage.download.DownloadResult;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.TimeHelper;
import com.ximalaya.ting.android.util.ToolUtil;

import java.util.List;

/**
 * 其他用户空间的声音列表adapter
 */
public class OtherSpaceAdapter extends BaseListSoundsAdapter<RecordingModel> {

	/**
	 * Kept for the sound-count callback; a BaseFragment of any other type is skipped there.
	 */
	private BaseFragment ownerFragment;
	/**
	 * A newly constructed adapter always has this null, so the constructor always loads the
	 * current user from UserInfoMannage.
	 */
	public LoginInfoModel mInfoModel;
	private Context mAppContext;
	
	private int updateInex;
	public OtherSpaceAdapter(BaseFragment osf, List<RecordingModel> list) {
		super(osf.getActivity(), list);
		this.ownerFragment=osf;
		// mContext is set by the superclass constructor from the fragment's activity; the
		// application context taken from it is used for resources, images and downloads.
		mAppContext = mContext.getApplicationContext();
		if (mInfoModel == null) {
			mInfoModel = UserInfoMannage.getInstance().getUser();
		}
	}
	
	/**
	 * After this call, notifyDataSetChanged no longer reaches the fragment.
	 */
	public void releseData() {
		mContext=null;
		ownerFragment=null;
		mAppContext = null;
	}

	public int getUpdateInex() {
		return updateInex;
	}

	public void setUpdateInex(int updateInex) {
		this.updateInex = updateInex;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// instanceof is false for null, so the count is refreshed only when the owner is an
		// OtherSpaceFragment.
		if(this.ownerFragment!=null && this.ownerFragment instanceof OtherSpaceFragment){
			((OtherSpaceFragment)ownerFragment).setSoundCount();
		}
	}

	/**
	 * Wraps the recording in a DownloadTask, starts it with the application context and releases
	 * the DownLoadTools instance afterwards, returning whatever goDownload reported.
	 */
	public DownloadResult goDownLoad(final RecordingModel r){
		DownloadResult downloadResult = null;
		DownloadTask task = new DownloadTask(r);
		if (task != null) {
			DownLoadTools tools = DownLoadTools.getInstance();
			downloadResult = tools.goDownload(task, mAppContext);
			tools.release();
		}
		return downloadResult;
	}
	
	
	
	@Override
	protected void bindData(RecordingModel r, ViewHolder vh) {
		CacheManager2.getInstance().cache(ModelHelper.toSoundInfo(r));
		// The pause icon appears only when this track is the current one and the service is not
		// paused; in every other case the row shows the play icon.
		boolean isPlaying = isPlaying(r.trackId);
		
		if(isPlaying){
			if(LocalMediaService.getInstance().isPaused()){
				vh.playFlag.setImageResource(R.drawable.flag_player_play);
			}else{
				vh.playFlag.setImageResource(R.drawable.flag_player_pause);
			}
		}else{
			vh.playFlag.setImageResource(R.drawable.flag_player_play);
		}
		
		
		vh.createTime.setText(ToolUtil.convertL2DFeed(r.createdAt));
		// userSource 1 is labelled 原创 (original); any other value is labelled 采集 (collected).
		vh.origin.setText(r.userSource==1?"原创":"采集");
		vh.owner.setText("by "+r.nickname);
		vh.duration.setText(TimeHelper.secondToMinute(""+r.duration));
		vh.title.setText(r.title);
		
		// Example: playtimes 0, likes 5 and comments 3 put 5 with a like icon in playCount, hide
		// likeCount and show 3 in commentCount; if likes is also 0, the comment count stays
		// hidden.
		boolean atLeast1TypeCountExist = false;
		//播放次数>0时显示播放次数；喜欢次数>0时显示喜欢次数，没有播放次数则占用播放次数的位置显示
		//评论次数只在播放次数或喜欢次数至少有一项显示时才显示
		if (r.playtimes > 0) {
			atLeast1TypeCountExist=true;
			vh.playCount.setText(StringUtil.getFriendlyNumStr(r.playtimes));
			vh.playCount.setVisibility(View.VISIBLE);
		}else{
			vh.playCount.setVisibility(View.GONE);
		}
		if (r.likes > 0) {
			if(atLeast1TypeCountExist){
				vh.likeCount.setText(StringUtil.getFriendlyNumStr(r.likes));
				vh.likeCount.setVisibility(View.VISIBLE);
				if (r.isLike) {
					vh.likeCount.setCompoundDrawablesWithIntrinsicBounds(mAppContext
							.getResources().getDrawable(
									R.drawable.bg_myitem_islike), null, null,null);
				} else {
					vh.likeCount.setCompoundDrawablesWithIntrinsicBounds(mAppContext
							.getResources().getDrawable(
									R.drawable.bg_myitem_like), null, null,null);
				}
			}else{
				// Likes are moved into the play-count view, which is made visible here.
				vh.playCount.setText(StringUtil.getFriendlyNumStr(r.likes));
				vh.playCount.setVisibility(View.VISIBLE);
				if (r.isLike) {
					vh.playCount.setCompoundDrawablesWithIntrinsicBounds(mAppContext
							.getResources().getDrawable(
									R.drawable.bg_myitem_islike), null, null,null);
				} else {
					vh.playCount.setCompoundDrawablesWithIntrinsicBounds(mAppContext
							.getResources().getDrawable(
									R.drawable.bg_myitem_like), null, null,null);
				}
				// Records that a counter is now visible, so the comment count may be shown after
				// it.
				atLeast1TypeCountExist = true;
				vh.likeCount.setVisibility(View.GONE);
			}
		}else{
			vh.likeCount.setVisibility(View.GONE);
		}
		
		if (r.comments > 0) {
			if(atLeast1TypeCountExist){
				vh.commentCount.setText(StringUtil.getFriendlyNumStr(r.comments));
				vh.commentCount.setVisibility(View.VISIBLE);
			}else{
				vh.commentCount.setVisibility(View.GONE);
			}
		}else{
			vh.commentCount.setVisibility(View.GONE);
		}
		
		ImageManager2.from(mAppContext).displayImage(vh.cover,r.coverSmall,R.drawable.image_default);
		
		// A downloaded track gets the downloaded image and a disabled button; both states are set
		// explicitly because row views are reused.
		if (isDownload(r.trackId)) {
			vh.btn.setImageResource(R.drawable.btn_downloaded);
			vh.btn.setEnabled(false);
		}else{
			vh.btn.setImageResource(R.drawable.download_selector2);
			vh.btn.setEnabled(true);
		}
		// New listeners are created on every bind, so each captures this row's RecordingModel and
		// holder.
		vh.btn.setOnClickListener(new FreeFlowTipRunnable(this,r,vh));
		vh.cover.setOnClickListener(new CoverClickListener(this,vh,r));
	}
}
