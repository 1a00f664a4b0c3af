/*
 * Adapter that renders download tasks as list rows, showing each sound's metadata and counters
 * along with either its live download state or, once finished, whether the stored file can still
 * be found. getView builds or reuses a row through ItemHolder, stores the row's holder and
 * position on its clickable views, and onClick reads them back to dispatch delete, play, like or
 * comment. A delete passes the task to the playlist manager first and then to DownloadHandler; on
 * success it calls the registered DelDownloadListener. Play and like actions go through helpers
 * inherited from BaseListSoundsAdapter, using mData as the backing list.
 */
package com.ximalaya.ting.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyFileUtils;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.StringUtil;
import com.ximalaya.ting.android.util.ToolUtil;

import java.io.File;
import java.util.List;

public class SoundsDownloadAdapter extends
		BaseListSoundsAdapter<DownloadTask> implements View.OnClickListener{


	/**
	 * Callback fired once after DownloadHandler reports a successful delete; the adapter does not
	 * change mData itself, so the row is only dropped through this listener.
	 */
	public static interface DelDownloadListener {
		public void remove();
	}

	private DelDownloadListener delDownload;

	public DelDownloadListener getDelDownload() {
		return delDownload;
	}

	public void setDelDownloadListener(DelDownloadListener delDownload) {
		this.delDownload = delDownload;
	}



	/**
	 * The field initializer runs before this body, so padding ends up as 10dp converted to pixels
	 * rather than the raw 10.
	 */
	public SoundsDownloadAdapter(Activity context, List<DownloadTask> list){
		super(context, list);
		padding = ToolUtil.dp2px(context, 10.0F);
	}
	
	/**
	 * Sets up the same state as the two-argument constructor.
	 */
	public SoundsDownloadAdapter(ListView listview,Activity context, List<DownloadTask> list){
		super(context, list);
		padding = ToolUtil.dp2px(context, 10.0F);
	}

	@Override
	protected void bindData(DownloadTask downTask, ViewHolder viewHolder) {

	}

	/**
	 * Once set, hides the play icon on rows bound afterwards; nothing in this class clears it
	 * again.
	 */
	private boolean mIsUnfinishDownload;

	public void setIsUnfinishDownload(){
		mIsUnfinishDownload = true;
	}

	/**
	 * Caches the views of one row so a recycled row skips the findViewById lookups; it is stored
	 * as the root view's tag and also on each clickable child, so onClick can reach the row's
	 * views and position.
	 */
	private static class ItemHolder{
		TextView sourceLabel;
		TextView createTime;
		TextView nickname;
		TextView soundsName;
		TextView playTimes;
		TextView likes;
		TextView comments;
		TextView transmits;
		TextView duration;
		TextView fileSize;
		ImageView playerIcon;
		ImageView soundsImage;
		LinearLayout context;
		LinearLayout relayRight;
		LinearLayout expandable;

		LinearLayout statusContainer;
		ImageView statusImage;
		TextView statusName;
		TextView statusFlag;
		ProgressBar loadProgress;
		RelativeLayout relayContainer;
		TextView commentButton;
		TextView likeButton;
		TextView deleteButton;
		/**
		 * Rewritten on every bind, so a click on a recycled row resolves to the item it currently
		 * shows, not the one it was first built for.
		 */
		int position;
		LinearLayout sdcardStatus;
		TextView soundStatusName;
	}

	/**
	 * Bottom spacing in pixels applied under each row; the constructors overwrite this default.
	 */
	private int padding = 10;


	/**
	 * Each recycled row must have every conditional view reset on every bind. Branches that only
	 * hide a view, such as playerIcon when mIsUnfinishDownload is set, never
	 * make it visible again, so a reused row can keep a stale hidden state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ItemHolder viewHolder;
		// A row is built only when no recycled view is supplied; otherwise its holder is read back
		// from the tag set below.
		if(convertView==null){

			viewHolder=new ItemHolder();
			// The inflated layout is attached to a fresh RelativeLayout wrapper, which is the view
			// returned and reused, and which carries the bottom padding.
			RelativeLayout baseView = new RelativeLayout(mContext);
			LayoutInflater.from(mContext).inflate(R.layout.soundsforfeed_list, baseView, true);
			baseView.setPadding(0, 0, 0, padding);
			viewHolder.soundsImage = (ImageView)baseView.findViewById(R.id.sounds_image);//声音图片
			viewHolder.nickname = (TextView)baseView.findViewById(R.id.username); //昵称(作者?)
			viewHolder.sourceLabel = (TextView)baseView.findViewById(R.id.caiORyuan); //采集或者原创
			viewHolder.createTime = (TextView)baseView.findViewById(R.id.dtime);    //创建时间
			viewHolder.soundsName   = (TextView)baseView.findViewById(R.id.sounds_name); //声音名称
			viewHolder.playTimes = (TextView)baseView.findViewById(R.id.playtimes_num);   //播放次数
			viewHolder.likes    = (TextView)baseView.findViewById(R.id.likes_num);       // 喜欢次数
			viewHolder.comments = (TextView)baseView.findViewById(R.id.comments_num);     //评论次数
			viewHolder.transmits = (TextView)baseView.findViewById(R.id.transmit_num);    //转播次数
			viewHolder.duration = (TextView)baseView.findViewById(R.id.alltime_num);      //声音时长
			viewHolder.context = (LinearLayout)baseView.findViewById(R.id.context);
			viewHolder.playerIcon = (ImageView)baseView.findViewById(R.id.player_icon);  //播放按键
			viewHolder.expandable = (LinearLayout)baseView.findViewById(R.id.expandable);
			viewHolder.relayRight = (LinearLayout)baseView.findViewById(R.id.relay_right_ll);

			viewHolder.statusContainer = (LinearLayout)baseView.findViewById(R.id.status_container);
			viewHolder.statusImage = (ImageView)baseView.findViewById(R.id.status_image);
			viewHolder.statusName = (TextView)baseView.findViewById(R.id.status_name);
			viewHolder.loadProgress = (ProgressBar)baseView.findViewById(R.id.load_progress);
			viewHolder.statusFlag = (TextView)baseView.findViewById(R.id.status_flag);
			viewHolder.commentButton = (TextView)baseView.findViewById(R.id.comment_tv);
			viewHolder.likeButton = (TextView)baseView.findViewById(R.id.like_tv);
			viewHolder.deleteButton = (TextView)baseView.findViewById(R.id.delete_tv);
			RelativeLayout deleteLayout = (RelativeLayout)baseView.findViewById(R.id.delete_layout);
			final RelativeLayout downLoadLayout = (RelativeLayout)baseView.findViewById(R.id.download_layout);
			// Download and delete areas are toggled only when the row is created, because every
			// row of this adapter shows delete rather than download, so recycled rows never need
			// them reset.
			downLoadLayout.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.VISIBLE);

			viewHolder.relayContainer = (RelativeLayout)baseView.findViewById(R.id.relay_container);
			viewHolder.fileSize = (TextView)baseView.findViewById(R.id.file_size);

			// One shared listener, the adapter itself, handles every button; it tells them apart
			// by view id in onClick.
			viewHolder.commentButton.setOnClickListener(this);
			viewHolder.likeButton.setOnClickListener(this);
			viewHolder.deleteButton.setOnClickListener(SoundsDownloadAdapter.this);

			viewHolder.sdcardStatus = (LinearLayout)baseView.findViewById(R.id.sdcard_status);
			viewHolder.soundStatusName = (TextView)baseView.findViewById(R.id.sound_status_name);

			baseView.setTag(viewHolder);
			convertView = baseView;
		}else{
			viewHolder = (ItemHolder) convertView.getTag();
		}

		DownloadTask downTask = getItem(position);
		

		// A non-positive size hides the label instead of showing a zero; for example filesize 0
		// leaves it GONE.
		if (downTask.filesize > 0){
			viewHolder.fileSize.setVisibility(View.VISIBLE);
			viewHolder.fileSize.setText(ToolUtil.formatFileSize(downTask.filesize));
		}else{
			viewHolder.fileSize.setVisibility(View.GONE);
		}





		// The relay area is never used in this list, so it is hidden on every bind.
		viewHolder.relayContainer.setVisibility(View.GONE);


		

		// The listener is reattached on each bind, even in rows whose icon is then hidden.
		viewHolder.playerIcon.setOnClickListener(this);
		if(mIsUnfinishDownload){
			viewHolder.playerIcon.setVisibility(View.GONE);
			viewHolder.playerIcon.setClickable(false);
		}

		// The playing row gets a highlighted background and a paused or playing icon taken from
		// LocalMediaService; every other row gets the paused icon and the plain background.
		if (isPlaying(downTask.trackId)) {
			if(LocalMediaService.getInstance().isPaused()){
				viewHolder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
			}else{
				viewHolder.playerIcon.setImageResource(R.drawable.bg_playing);
			}
			viewHolder.soundsName.setText(downTask.title);
			viewHolder.context.setBackgroundResource(R.drawable.bg_feed_list_playing_seletor);
		}else {
			viewHolder.playerIcon.setImageResource(R.drawable.bg_playing_pause);
			viewHolder.soundsName.setText(downTask.title);
			viewHolder.context.setBackgroundResource(R.drawable.bg_feed_list_seletor);
		}



		//创建时间
		if(downTask.create_at <= 0){
			// relayRight is hidden here and made visible again in the other branch, so a recycled
			// row shows it whenever the task has a timestamp.
			viewHolder.relayRight.setVisibility(View.GONE);
		}else{
			viewHolder.relayRight.setVisibility(View.VISIBLE);
			viewHolder.createTime.setText(ToolUtil.convertL2DFeed(downTask.create_at));
		}
		//昵称(作者?)
		viewHolder.nickname.setText(downTask.nickname);    
		//播放次数 ///////////////////////////////////////////////
		
		boolean isPlayTimesHidden = false;
		// These flags record which counters ended up hidden or shown, so the duration rule further
		// down can decide whether the stats line is empty.
		boolean isLikeShown = false;
		boolean isCommentShown = false;
		// Zero or negative counts are hidden rather than shown as 0, and the same rule is applied
		// to likes, comments and shares.
		if (downTask.plays_counts >0) {
			viewHolder.playTimes.setText(StringUtil.getFriendlyNumStr(downTask.plays_counts));
			viewHolder.playTimes.setVisibility(View.VISIBLE);
		}else {
			viewHolder.playTimes.setVisibility(View.GONE); //不显示
			isPlayTimesHidden = true;
		}
		
		//喜欢次数   ///////////////////////////////////////////////
		if(downTask.favorites_counts >0){
			// When the play count is hidden its text is replaced with the like count, but its
			// visibility is not changed here.
			if (isPlayTimesHidden) {//如果播放次数为0,喜欢次数为播放次数
				viewHolder.playTimes.setText(StringUtil.getFriendlyNumStr(downTask.favorites_counts));
			}
			viewHolder.likes.setText(StringUtil.getFriendlyNumStr(downTask.favorites_counts));
			viewHolder.likes.setVisibility(View.VISIBLE);
			isLikeShown = true;
			// The heart drawable beside the like count follows is_favorited, and so does the like
			// button further down.
			if (downTask.is_favorited) {//喜欢的是否
				viewHolder.likes.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_islike), null, null, null) ;
			} else {
				viewHolder.likes.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.bg_myitem_like), null, null, null) ;
			}
		}else{
			viewHolder.likes.setVisibility(View.GONE);
			isLikeShown = false;
		}

		//评论次数
		if(downTask.comments_counts >0){
			viewHolder.comments.setText(StringUtil.getFriendlyNumStr(downTask.comments_counts));
			viewHolder.comments.setVisibility(View.VISIBLE);
			isCommentShown = true;
		}else{
			viewHolder.comments.setVisibility(View.GONE);
			isCommentShown = false;
		}

		//转播次数
		if (downTask.shares_counts >0) {
			viewHolder.transmits.setText(StringUtil.getFriendlyNumStr(downTask.shares_counts));
			viewHolder.transmits.setVisibility(View.VISIBLE);
		}else {
			viewHolder.transmits.setVisibility(View.GONE);
		}

		//持续时间
		if (isPlayTimesHidden&&!isLikeShown&&!isCommentShown&&!(downTask.duration>0)) {
			viewHolder.duration.setVisibility(View.GONE);
		}else{
			viewHolder.duration.setText(""+ToolUtil.toTime((long)downTask.duration));
			viewHolder.duration.setVisibility(View.VISIBLE);
		}

		//喜欢
		if (downTask.is_favorited) {
			// The like button text reads as the action the tap will perform: cancel for an already
			// favorited track, like otherwise.
			viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_red_selector,0,0,0);
			viewHolder.likeButton.setText("取消");
		} else {
			viewHolder.likeButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_like_gray_selector,0,0,0);
			viewHolder.likeButton.setText("赞");
		}

		//采集or原创
		viewHolder.soundsImage.setTag(R.id.default_in_src, true);
		ImageManager2.from(mContext).displayImage(viewHolder.soundsImage, downTask.coverSmall, R.drawable.image_default);
		// Only user_source 1 gets the original label and colour; any other value, including 0,
		// falls through to the collected label.
		if (downTask.user_source == 1) {
			viewHolder.sourceLabel.setText("原创");
			viewHolder.sourceLabel.setTextColor(mContext.getResources().getColor(R.color.yuan));
		} else {
			viewHolder.sourceLabel.setText("采集");
			viewHolder.sourceLabel.setTextColor(mContext.getResources().getColor(R.color.cai));
		}

		int percent = downTask.getDownloadPercent();
		
		// A task is in progress when its percent lies in 0 to 99 and its status is not 4; for
		// example percent 45 with status 1 counts, while percent 100 or status 4 goes to the
		// finished branch.
		boolean isDownloading = 
				percent >=0 && percent < 100 && downTask.downloadStatus != 4;
		
		if(isDownloading){
			// The file-check views belonging to the finished branch are hidden first, so a
			// recycled row that last showed a missing-file message does not keep it.
			viewHolder.loadProgress.setVisibility(View.INVISIBLE);
			viewHolder.expandable.setVisibility(View.GONE);
			viewHolder.sdcardStatus.setVisibility(View.GONE);
			viewHolder.soundStatusName.setVisibility(View.GONE);
			// Statuses 0 to 3 each set every status child explicitly; any other status hides the
			// whole container.
			switch(downTask.downloadStatus ){
			case 0://等待下载
				viewHolder.statusContainer.setVisibility(View.VISIBLE);
				viewHolder.loadProgress.setVisibility(View.INVISIBLE);
				viewHolder.statusName.setVisibility(View.VISIBLE);
				viewHolder.statusFlag.setVisibility(View.INVISIBLE);
				viewHolder.statusImage.setImageResource(R.drawable.load_wait);
				viewHolder.statusName.setText("等待下载");
				break;
			case 1://正在下载
				viewHolder.statusContainer.setVisibility(View.VISIBLE);
				viewHolder.loadProgress.setVisibility(View.VISIBLE);
				viewHolder.statusName.setVisibility(View.VISIBLE);
				viewHolder.statusFlag.setVisibility(View.VISIBLE);
				viewHolder.statusImage.setImageResource(R.drawable.download_item_pressed);
				// The bar takes the percent directly, so it assumes the bar's maximum is 100; the
				// flag shows downloaded over total in megabytes, such as 1.20M/3.45M.
				viewHolder.loadProgress.setProgress(percent);
				viewHolder.statusName.setText("正在下载");
				viewHolder.statusFlag.setText(getDownloadedInMBString(downTask)+"M"+"/"+getSizeInMBString(downTask)+"M");
				break;
			case 2://暂停下载
				viewHolder.statusContainer.setVisibility(View.VISIBLE);
				viewHolder.statusName.setVisibility(View.VISIBLE);
				viewHolder.statusFlag.setVisibility(View.VISIBLE);
				viewHolder.loadProgress.setVisibility(View.GONE);
				viewHolder.statusImage.setImageResource(R.drawable.load_pause);
				viewHolder.statusName.setText("暂停下载");
				viewHolder.statusFlag.setText(getDownloadedInMBString(downTask)+"M"+"/"+getSizeInMBString(downTask)+"M");
				break;
			case 3://下载失败
				viewHolder.statusContainer.setVisibility(View.VISIBLE);
				viewHolder.loadProgress.setVisibility(View.INVISIBLE);
				viewHolder.statusName.setVisibility(View.VISIBLE);
				viewHolder.statusFlag.setVisibility(View.INVISIBLE);
				viewHolder.statusImage.setImageResource(R.drawable.load_failed);
				viewHolder.statusName.setText("下载失败");
				break;
			default:
				viewHolder.statusContainer.setVisibility(View.GONE);
				break;
			}
		}else{
			viewHolder.statusContainer.setVisibility(View.GONE);
			
			viewHolder.loadProgress.setVisibility(View.INVISIBLE);
			viewHolder.statusName.setVisibility(View.INVISIBLE);
			viewHolder.statusFlag.setVisibility(View.INVISIBLE);
			
			// For a finished task the audio file is looked up as the MD5 of the download URL
			// inside downloadLocation; the actions panel appears only when that file is present.
			if(StorageUtils.isDirAvaliable(downTask.downloadLocation)){
				File soundFile = new File(downTask.downloadLocation,ToolUtil.md5(downTask.downLoadUrl));
				if(StorageUtils.isFileAvaliable(soundFile)){
					viewHolder.expandable.setVisibility(View.VISIBLE);
					viewHolder.sdcardStatus.setVisibility(View.GONE);
					viewHolder.soundStatusName.setVisibility(View.GONE);
				}else{
					viewHolder.expandable.setVisibility(View.GONE);
					viewHolder.sdcardStatus.setVisibility(View.VISIBLE);
					viewHolder.soundStatusName.setVisibility(View.VISIBLE);
					viewHolder.soundStatusName.setText("下载文件可能已被删除");
				}
			}else{
				viewHolder.expandable.setVisibility(View.GONE);
				viewHolder.sdcardStatus.setVisibility(View.VISIBLE);
				viewHolder.soundStatusName.setVisibility(View.VISIBLE);
				// When the storage directory is unavailable, the message tells a card that cannot
				// be read apart from one that is still being read.
				if(MyFileUtils.isSDcardInvalid()){
					viewHolder.soundStatusName.setText("手机无法读取存储卡中的声音文件，请检查存储卡");
				}else{
					viewHolder.soundStatusName.setText("手机正在读取存储卡中的声音文件...");
				}
			}
			
		}
		
		
		// Tags are refreshed at the end of every bind, after all views have been updated, so each
		// clickable view always points to this row's current holder and position.
		viewHolder.position=position;
		viewHolder.commentButton.setTag(viewHolder);
		viewHolder.likeButton.setTag(viewHolder);
		viewHolder.deleteButton.setTag(viewHolder);
		viewHolder.playerIcon.setTag(viewHolder);
		return convertView;
	}

	@Override
	public void onClick(View view) {

		// Every view using this listener must carry an ItemHolder tag, which getView sets on the
		// buttons and the play icon.
		ItemHolder holder = (ItemHolder)view.getTag();
		int pos = holder.position;
		switch(view.getId()){
		
		case R.id.delete_tv: // 删除下载
			delDownLoad(pos);
			break;
		// download_img leads to the same delete as delete_tv.
		case R.id.download_img: // 删除下载
			delDownLoad(pos);
			break;
		case R.id.player_icon: // 播放声音
			// The tapped task and the whole mData list are converted to sound info so playback
			// gets the full download list as its queue.
			playSound(holder.playerIcon, pos, ModelHelper.toSoundInfo(mData.get(pos)), ModelHelper.downloadlistToSoundInfoList(mData));
			break;
		default: // 声音评论、声音喜欢
			// Liking and commenting need both a network connection and a logged-in user; without a
			// login the login screen opens, and without a network only a toast is shown.
			if(ToolUtil.isConnectToNetwork(mContext)){ //外网
				if(UserInfoMannage.hasLogined()){ // 已经登录
					switch(view.getId()){
					case R.id.like_tv:
						// toLike receives the old favorite state, and the local flag is flipped
						// right after, so the next bind of this row shows the toggled button.
						toLike(mData.get(pos).trackId, mData.get(pos).is_favorited,holder.likeButton,holder.likes);
						mData.get(pos).is_favorited = !mData.get(pos).is_favorited;
						break;
					case R.id.comment_tv:   // 声音评论
						toComment(mData.get(pos).trackId);
						break;
					}

				}
				else{ // 去登录
					Intent intent = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent);
				}
			}
			else
				Toast.makeText(mContext, R.string.networkexeption_toast, Toast.LENGTH_LONG).show();
			break;
		}
	}

	// 删除声音下载记录
	private void delDownLoad(int position){
		
		// The bounds check skips stale positions, for example a tap that arrives after mData has
		// shrunk; a negative position is not checked here.
		if(mData!=null&&mData.size()>0&&position<mData.size()){
			final DownloadTask downTask = mData.get(position);
			if(downTask!=null){
				final DownloadHandler downloadHandler = DownloadHandler.getInstance(mContext);
				// The playlist manager is told first, so it can react before DownloadHandler
				// removes the task.
				PlayListControl.getPlayListManager().doBeforeDelete(mData.get(position));
				int result = downloadHandler.delDownloadTask(mData.get(position));
				// Only a result of 0 counts as a successful delete and notifies the listener; any
				// other result leaves the row unchanged.
				if(result==0&&delDownload!=null){//删除成功
					delDownload.remove();
				}
			}
		}
	}

	/**
	 * A null task or a negative size shows as "0.00" instead of being formatted; the
	 * downloaded-bytes helper below follows the same rule.
	 */
	private String getSizeInMBString(DownloadTask downloadTask){
		if(null == downloadTask || downloadTask.filesize < 0){
			return "0.00";
		}
		return ToolUtil.toMBFormatString(downloadTask.filesize);
	}

	private String getDownloadedInMBString(DownloadTask downloadTask){
		if(null == downloadTask || downloadTask.downloaded < 0){
			return "0.00";
		}
		return ToolUtil.toMBFormatString(downloadTask.downloaded);
	}
}
