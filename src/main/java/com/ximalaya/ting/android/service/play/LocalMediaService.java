/*
 * Runs audio playback as an Android service, with one running instance kept in a static field and
 * shared player and playlist singletons. External intents, bound clients and static helpers all go
 * through the playlist manager: the current index is switched, the sound's audio source is
 * resolved, and that source is installed into the player at its saved history position. A new
 * track that would stream over mobile data may first need the user to confirm in a dialog. Sound
 * changes and cancellations go to a lock-guarded listener list, and a track-change broadcast
 * carries the old track's position and duration. releaseOnExit tears the listener lists and the
 * instance down.
 */
package com.ximalaya.ting.android.service.play;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.communication.DownLoadTools;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.HistoryManage;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.CustomToast;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.MemorySpaceUtil;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.NotifyDialogUtil;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.Utilities;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Timer;

/**
 * The static instance is only set once the system has run onCreate, so getInstance returns null
 * before that and again after releaseOnExit.
 */
public class LocalMediaService extends Service {
	private Context appContext;
	private TingMediaPlayer mp = null;
	private static LocalMediaService service = null;
	private PlayListControl playListManager = null;
	private final IBinder mBinder = new LocalBinder();// 回调器

	/**
	 * Number of 200 ms polls startLocalMediaService makes while it waits for onCreate.
	 */
	public final static int MAX_WAIT_TIME_START_SERVICE = 10;
	
	/**
	 * Cleared by isSwitchTooFast on a successful switch; while false, next/previous requests are
	 * ignored.
	 */
	boolean canSwitch = true;;
	private Timer mTimer;
	
	/**
	 * Track id of the last installed source; it is the fallback "previous track" when the playlist
	 * has no current sound, and -1 means none.
	 */
	public long lastPlayTrackID = -1;


	// 监听上一首、下一首、播放结束
	public List<OnPlayServiceUpdateListener> mPlayServiceUpdateListenerList = new ArrayList<OnPlayServiceUpdateListener>();
	/**
	 * The lock is static while the list it guards belongs to each instance, so all instances share
	 * one lock.
	 */
	private static final Object PlayServiceUpdateListenerListLock = new Object();

	/**
	 * Lets a bound client in the same process call the service directly.
	 */
	public class LocalBinder extends Binder {
		public LocalMediaService getService() {
			return LocalMediaService.this;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return mBinder;
	}
	
	public static LocalMediaService getInstance(){
		return service;
	}
	
	public static Intent getIntent(Context context){
		return new Intent(context, LocalMediaService.class);
	}
	
	public final static boolean startLocalMediaService(Context context){
		return startLocalMediaService(context,false);
	}
	
	/**
	 * @param Synchronize 为true时只启动服务，不等待服务创建
	 * @return 等待后服务是否已创建
	 */
	public final static boolean startLocalMediaService(Context context,boolean Synchronize){
		// Polls after each 200 ms sleep and stops once onCreate has set the instance or i reaches
		// 10, so the wait is at most 11 sleeps, about 2.2 s. It relies on onCreate running on
		// another thread while this one sleeps.
		if (Synchronize==false){
			context.startService(LocalMediaService.getIntent(context));
			int i = 0;
			while (true) {
				try {
					Thread.sleep(200);
					if (LocalMediaService.getInstance() != null) {
						break;
					}
					if (i >= MAX_WAIT_TIME_START_SERVICE) {
						break;
					}
					i++;
				} catch (Exception e) {
					Logger.throwRuntimeException("loading页面启动service失败" + Logger.getLineInfo());
					break;
				}
				
			}
			// Returns whether the service exists after waiting; the non-waiting branch below
			// always returns false.
			return LocalMediaService.getInstance() != null;

		}
		else{
			context.startService(LocalMediaService.getIntent(context));
		}
		return false;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this.getApplicationContext();
		mp = TingMediaPlayer.getTingMediaPlayer(this);
		// Published before the broadcasters are registered, so static callers can reach the
		// service from this point on.
		service = this;
		playListManager = PlayListControl.getPlayListManager();
		lastPlayTrackID = -1;
		
		// User Interface Layer
		this.setOnPlayerStatusUpdateListener(new PlayStatusBroadcaster(appContext));
		this.setOnPlayServiceUpdateListener(new ServiceUpdateBroadcaster(appContext));
	}
	/**
	 * True until the first non-null start intent has been handled; only the first action may
	 * rebuild an empty playlist from saved state.
	 */
	private boolean mFirst = true;



	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		SoundListenRecord.getSoundListenRecord(appContext);
		// A null intent means the system restarted the service, and no action runs.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		String action = intent.getAction();
		if("com.ximalaya.ting.android.ACTION_CONTROL_PLAY_OR_PAUSE".equals(action)){
			doActionPlayOrPause();
		}else if("com.ximalaya.ting.android.ACTION_CONTROL_PLAY_PRE".equals(action)){
			doActionPlayPre();
		}else if("com.ximalaya.ting.android.ACTION_CONTROL_PLAY_NEXT".equals(action)){
			doActionPlayNext();
		}
		// Cleared after the dispatch, so the first action still sees it as true.
		mFirst  = false;
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void doActionPlayOrPause() {
		Log.e("", "Xm doActionPlayOrPause "+mFirst);
		// On the first action with an empty playlist, the playlist is only initialised, passing
		// true, and this action does not toggle anything.
		if(mFirst&&(playListManager.playlist==null||playListManager.playlist.size() == 0)){
			PlayTools.initPlayList(appContext,true);
		}else{

			
			int status = getPlayServiceState();
			Log.e("", "Xm doActionPlayOrPause status "+status);
			// The state comes from getPlayServiceState: 0 means an empty list and shows a toast; 2
			// starts playback; 1 (normal playback started) and 3 (ads) pause.
			switch (status) {
				case 0:
					CustomToast.showToast(appContext, "没有播放历史", Toast.LENGTH_SHORT);
					return;
				case 2:
					start();
					break;
				case 1:
				case 3:
					pause();
					break;
			}
		}
	}
	
	private void doActionPlayPre() {
		if(mFirst&&(playListManager.playlist==null||playListManager.playlist.size() == 0)){
			PlayTools.initPlayList(appContext,false);
		}
		// Runs even right after initPlayList, so previous is applied to the freshly loaded list;
		// the next action below does the same.
		playPrev(true);
	}

	private void doActionPlayNext() {
		if(mFirst&&(playListManager.playlist==null||playListManager.playlist.size() == 0)){
			PlayTools.initPlayList(appContext,false);
		}
		playNext(true);
	}

	/**
	 * The player is stopped before it is released, and appContext is cleared last, so
	 * isForegroundIsMyApplication returns false from then on.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.stop();
		lastPlayTrackID = -1;
		mp.release();

		SoundListenRecord.getSoundListenRecord(this.getApplicationContext()).removeReceivers();
		stopForeground(true);
		appContext = null;
	}

	public boolean doPlay(boolean autoPlay) {
		// Installs the current playlist sound and returns false when there is no sound or no
		// source. It also returns false when a remote source belongs to a sound the download
		// handler reports as complete, after showing the missing-file dialog.
		SoundInfo soundinfo = playListManager.getCurSound();
		if (soundinfo == null) {
			return false;
		}
		String audioSource = PlayListControl.getAudioSourceForPlayer(soundinfo);
		if (Utilities.isBlank(audioSource)) {
			return false;
		} else {
			if (!PlayTools.isLocalAudioSource(audioSource)) {
				if (DownloadHandler.getInstance(appContext).isDownloadCompleted(soundinfo)) {
					DownLoadTools.showDialogOnDownloadFileMiss(soundinfo);
					return false;
				}
			}
		}


		// A source equal to curPlaySrc, ignoring case, is taken as already installed: nothing is
		// reinstalled and the method still returns true. restart clears curPlaySrc to force a
		// reinstall.
		if (Utilities.isNotBlank(PlayListControl.getPlayListManager().curPlaySrc)
				&& PlayListControl.getPlayListManager().curPlaySrc.equalsIgnoreCase(audioSource)) {
			// 安装过
		} else {
						
			installPlayer(soundinfo, audioSource, autoPlay, true);
		}
		return true;
	}
	
	/*
	 * 为播放器安装音源，并从历史播放位置开始
	 */
	private void installPlayer(SoundInfo info, String curPlaySrc,boolean autoPlay,boolean enableSaveProgressToDB) {
		// The id and curPlaySrc are recorded before the listeners are told, so a listener that
		// calls back sees the new source.
		lastPlayTrackID = info.trackId;
		PlayListControl.getPlayListManager().curPlaySrc = curPlaySrc;

		updateOnSoundChanged();
		boolean isProxyAvaliable = isProxyAvaliable(info);
		// Looks up the saved listen position for this track so the player resumes from it rather
		// than from the start.
		info.history_listener = HistoryManage.getInstance(appContext).getHistoryListenerPosition(info.trackId); 
		mp.installAudioSource(curPlaySrc, info.history_listener, autoPlay, isProxyAvaliable);
	}
	

	// 是否启用代理判定
	
	public boolean isProxyAvaliable(SoundInfo info) {
		// Estimates the bytes still needed as 8192 per unit of duration; a duration of 300 gives
		// 2,457,600. A null sound returns true. With no external memory it returns false. An
		// estimate at or above the internal free size shows the space-shortage dialog and returns
		// false; otherwise it returns true.
		boolean isProxyAvaliable = false;
		double audioByteLeft = 0;
		if (info == null) {
			return true;
		}
		audioByteLeft = (double) 8192 * info.duration;
		if (MemorySpaceUtil.isExternalMemoryAvailable()) {
		} else {
			return isProxyAvaliable;
		}
		if (audioByteLeft >= StorageUtils.getInternalSDcardFreeSize()) {
			NotifyDialogUtil.showDialogOnSpaceShortage();
		} else {
			isProxyAvaliable = true;
		}
		
		return isProxyAvaliable;
	}

	/**
	 * 播放当前声音
	 */
	public boolean doPlay() {
		// Always asks doPlay(boolean) to start playback automatically.
		return doPlay(true);
	}

	/**
	 * 播放下一首
	 * 
	 * @return 下一首的索引号
	 */
	public final int playNext(boolean isNotify) {
		// While switching is blocked, returns the current index without moving. Otherwise a
		// negative index from switchNext means no switch, and nothing is played.
		int index = 0;
		if(isSwitchTooFast()){
			index = PlayListControl.getPlayListManager().curIndex;
		}else{
			index = PlayListControl.getPlayListManager().switchNext(isNotify);
			if (index >= 0) {
				this.doPlay(index);
			}
		}
		return index;
	}
	
	// 两秒内只允许切换一次
	private boolean isSwitchTooFast(){
		// The first call in a window clears canSwitch and schedules ResetSwitchTask 2000 ms ahead,
		// cancelling any earlier timer. Every call until canSwitch is set true again reports too
		// fast.
		if (canSwitch) {
			canSwitch = false;
			if (mTimer != null){
				mTimer.cancel();
			}
			mTimer = new Timer();
			mTimer.schedule(new ResetSwitchTask(this), 2000);
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * 播放上一首
	 * 
	 * @return 上一首的索引号
	 */
	public final int playPrev(boolean isNotify) {
		// Same gate as playNext, but it moves through the instance playListManager instead of the
		// static getter.
		int index = 0;
		if(isSwitchTooFast()){
			index = PlayListControl.getPlayListManager().curIndex;
		}else{		
			index = playListManager.switchPrev(isNotify);
			if (index >= 0) {
				this.doPlay(index);
			}
		}
		return index;
	}

	/**
	 * 用传入的列表替换播放列表，并播放其中指定序号的声音
	 */
	public final boolean doPlayAndUpdatePlaylist(int type,List<SoundInfo> list, int index) {
		// Plays with notification enabled.
		return doPlayAndUpdatePlaylist(type,list, index,true);
	}
	
	public final boolean doPlayAndUpdatePlaylist(int type,List<SoundInfo> list, int index,boolean isNotify) {
		boolean result = false;

		// Rejects a null or empty list and any index outside 0..size-1 before the playlist is
		// touched.
		if (list == null || list.size() <= 0 ||  index < 0 ||index >=list.size()) {
			return false;
		}
		PlayListControl playlist = PlayListControl.getPlayListManager();

		int durationAssist = 0;
		int curPositionAssist = 0;
		
		// The previous track's id, position and duration are taken before stopping, because the
		// change broadcast reports where the old track was left.
		long trackID1 = lastPlayTrackID;
		SoundInfo curSound  = playlist.getCurSound();
		if (curSound != null) {
			trackID1 = curSound.trackId;
			curPositionAssist = this.getCurPositionAssist();
			durationAssist = this.getDurationAssist();
		}
		
		// When the player is paused or playing normally and the chosen item equals the current
		// sound, playback is left running; every other case stops the play task first.
		if(isMediaPlayerPaused() || isPlayNormal() ){
			if(list.get(index).equals(curSound))
				;
			else{
				this.stopPlayTask();
			}
		}else{
			this.stopPlayTask();
		}
		
		// The shared playlist object is refilled in place rather than replaced, so holders of the
		// list reference see the new contents.
		playlist.playlist.clear();
		playlist.playlist.addAll(list);
		playlist.listType = type;
		// details is cleared when its size plus the new list's size exceeds 50, e.g. 40 + 20 = 60.
		if(playlist.details.size() + list.size() > 50){
			playlist.details.clear();
		}
		boolean isSwitched = playListManager.swtichTo(index);
		if (isSwitched) {
			SoundInfo curSound1  = playlist.getCurSound();
			int curIndex = playlist.curIndex;
				
			long trackID2 = -1;
			if (curSound1 != null) {
				trackID2 = curSound1.trackId;
				Logger.log("SWITCH", "="+curIndex+"========CurTrackId: " + trackID2);
			}
			
			// The change broadcast is sent only when both ids are positive and differ, so
			// replaying the same track or a first play sends nothing.
			if(trackID1 > 0 && trackID2 > 0 && trackID1 != trackID2){
				Intent intent = new Intent();
				intent.setAction("ximalaya.action.player.CHANGE_SOUND");
				intent.putExtra("position1", curPositionAssist);
				intent.putExtra("duration1", durationAssist);
				intent.putExtra("trackId1", trackID1);
				intent.putExtra("trackId2", trackID2);
				this.sendBroadcast(intent);
			}
			
			// isNotify is passed on as doPlay's autoPlay flag.
			result = doPlay(isNotify);	
		}
		return result;
	}


	/**
	 * 播放播放列表中指定序号的声音
	 */
	public final boolean doPlay(int index) {
		// 网络判定
		if (index >= 0) {
			// 只在播放声音的时候发送切换声音广播
			long trackID1 = lastPlayTrackID;
			// Plays the playlist item at index after a network check and always returns false,
			// whichever branch runs; a negative index does nothing.
			long trackID2 = -1;
			int position1 = 0;
			int duration1 = 0;

			SoundInfo curSound  = PlayListControl.getPlayListManager().
					getCurSound();
			if (curSound != null) {
				trackID1 = curSound.trackId;
				position1 = this.getCurPositionAssist();
				duration1 = this.getDurationAssist();
			}
			
			SoundInfo newSound = PlayListControl.getPlayListManager().get(index );
			if (newSound != null) {
				trackID2 = newSound.trackId;
			}
			
			String audioSource = PlayListControl.getAudioSourceForPlayer(newSound);
			int networkType = NetworkUtils.getNetType(appContext);	
			boolean Is3gDownloadEnable = SharedPreferencesUtil.getInstance(appContext).getBoolean(
					"is_download_enabled_in_3g",false);
			
			// Plays at once when the network type is 1, when the source is local, or when
			// FreeFlowUtil.isNeedFreeFlowProxy is set.
			if ((1== networkType) || PlayTools.isLocalAudioSource(audioSource)||FreeFlowUtil.isNeedFreeFlowProxy){
				doPlayAndStatistics(index, trackID1, trackID2,position1, duration1);	
			}
			else {					
				// With no current activity and mobile playback off, no dialog can be attached, so
				// playback silently does not start.
				if (MyApplication.getCurrentActivity() != null || Is3gDownloadEnable) {
					// When mobile playback is enabled in preferences, plays without asking.
					if (Is3gDownloadEnable) {
					    doPlayAndStatistics(index, trackID1, trackID2,position1, duration1);	
					} 
					else {					
						// Both branches build the same confirmation dialog on the current
						// activity. The accept button carries the index and old-track details so
						// the switch can play later with the same broadcast data.
						boolean foreground = isForegroundIsMyApplication();
						if(foreground){
							AlertDialog.Builder customBuilder = new AlertDialog.Builder(MyApplication.getCurrentActivity())				
							.setTitle("温馨提示")
							.setMessage("亲，你的网络设置是\"仅WIFI\"，如要继续播放，需要将网络设置改为\"WIFI+3G/2G\"")
							.setNegativeButton("暂不切换",new CancelSwitchClickListener(this))
							.setPositiveButton("立即切换",new SwitchNetworkClickListener(this, index, trackID1, trackID2, position1, duration1));			
							AlertDialog dialog = customBuilder.create();
							dialog.show();								
						}else{
							Intent intent = new Intent();
							intent.setAction(Intent.ACTION_VIEW);
							Uri data = Uri.parse("iting://open");									
							intent.setData(data);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							MyApplication.getCurrentActivity().startActivity(intent);
							AlertDialog.Builder customBuilder = new AlertDialog.Builder(MyApplication.getCurrentActivity())				
							.setTitle("温馨提示")
							.setMessage("亲，你的网络设置是\"仅WIFI\"，如要继续播放，需要将网络设置改为\"WIFI+3G/2G\"")
							.setNegativeButton("暂不切换",new CancelSwitchClickListener(this))
							.setPositiveButton("立即切换",new SwitchNetworkClickListener(this, index, trackID1, trackID2, position1, duration1));		
							AlertDialog dialog = customBuilder.create();
							dialog.show();							
						}
						
						
						// showToast only shows the toast when the app is not in the foreground.
						showToast("喜马拉雅将要使用你的移动流量播放声音，请打开程序点击确认");
					}
				}
			}
		}
		return false;
	}
	
	private void showToast(String msg){
		// Suppressed while the app is in front, where the dialog is already visible.
		if(!isForegroundIsMyApplication()){
		 CustomToast.showToast(appContext, msg, Toast.LENGTH_SHORT);
		 }
	}
	
	public boolean isForegroundIsMyApplication(){
		// Returns false once onDestroy has cleared appContext.
		if(appContext == null)
			return false;
		ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);		
		if (am == null)
			return false;
		// Compares the package of the top task's top activity with this app's package.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		return currentPackageName.equals(appContext.getPackageName());	
	}
	
	final boolean doPlayAndStatistics(int index,long trackID1,long trackID2,
			int position1,int duration1) {
		boolean result = false;
		// The broadcast needs the switch and doPlay to succeed, and both track ids to be positive
		// and different.
		boolean isSwitched = playListManager.swtichTo(index);
		if (isSwitched) {
			result = doPlay();				

			if (result) {
				if(trackID1 > 0 && trackID2 > 0 && trackID1 != trackID2){
					Intent intent = new Intent();
					intent.setAction("ximalaya.action.player.CHANGE_SOUND");
					intent.putExtra("position1", position1);
					intent.putExtra("duration1", duration1);
					intent.putExtra("trackId1", trackID1);
					intent.putExtra("trackId2", trackID2);
					this.sendBroadcast(intent);
				}	
			}
		}
		return result;
	}


	public void start() {
    	// Start and pause are ignored while the player reports it is playing ads.
    	if (!isPlayingAds()){
    		if(mp != null)
    			mp.start();
    	}      
	}

	
	public void pause() {
		if (!isPlayingAds()){
			if(mp != null)
				mp.pause();	  
		}

	}

	public void stop() {
		if(mp != null)
			mp.stop();
	}
	
	// 停止自身播放服务，取消更新中心通知
	public void stopPlayTask() {
		// Order matters: the player stops, the foreground notification and the player's own
		// notifications are removed, and only then are the listeners told playback was cancelled.
		stop();
		stopForeground(true);
		mp.removeNotifications(); // 移除单独的notification
		updateOnPlayCanceled();
	}
	
	public void restart() {
		// Acts only in player states 8 and 2. Clearing curPlaySrc makes doPlay reinstall the
		// source.
		if (mp.mediaPlayerState == 8 ||
		mp.mediaPlayerState == 2) {
			PlayListControl.getPlayListManager().curPlaySrc = "";
			doPlay();
		}
	}

	public boolean isPlayNormal(){
		return mp != null ?mp.isPlayNormal():false;
	}
	
	public boolean isPlaying() {
		return mp.isPlaying();
	}
	
	public boolean isStarted() {
		return (mp.mediaPlayerState == 4);
	}	
	
	public boolean isPaused() {
		return (mp.mediaPlayerState == 5 ||
				mp.mediaPlayerState == 3);
	}
	
	public boolean isPlayingAds(){
		return mp != null?mp.isPlayingAds:false;
	}

	public final boolean isNowPlayingAndOnline() {	
		// Online and local are told apart only by whether the source contains "http", so https
		// sources count as online; both need normal playback and a non-blank source.
		return (isPlayNormal()
				&& Utilities.isNotBlank(PlayListControl.getPlayListManager().curPlaySrc)				
				&& PlayListControl.getPlayListManager().curPlaySrc.contains("http"));
	}
	
	public final boolean isNowPlayingAndLocal() {	
		return (isPlayNormal()
				&& Utilities.isNotBlank(PlayListControl.getPlayListManager().curPlaySrc)				
				&& !PlayListControl.getPlayListManager().curPlaySrc.contains("http"));
	}

	/**
	 * Same test as above without requiring playback, so it reflects the last installed source.
	 */
	public final boolean isPlayFromNetwork() {
		return (Utilities.isNotBlank(PlayListControl.getPlayListManager().curPlaySrc)				
				&& PlayListControl.getPlayListManager().curPlaySrc.contains("http"));
	}

	public final boolean isPlayFromLocal() {
		return (Utilities.isNotBlank(PlayListControl.getPlayListManager().curPlaySrc)				
				&& !PlayListControl.getPlayListManager().curPlaySrc.contains("http"));
	}
	
	/**
	 * 当前网络是否可用
	 */
	public final boolean isNetworkAvaliable() {
		return NetworkUtils.isNetworkAvaliable(MyApplication.getAppContext());
	}	
	

	public int getPlayServiceState(){
		// 0 for an empty or null playlist, 1 for normal playback in state 4, 3 while ads play,
		// otherwise 2.
		if(PlayListControl.getPlayListManager().playlist != null && PlayListControl.getPlayListManager().playlist.size() != 0)
			return  (isPlayNormal() && isStarted())? 1:(isPlayingAds()? 3:2);
		return 0;
	}
	
	/**
	 * 
	 * @param progress
	 * @param secondaryProgress
	 *            Indicates the secondary progress of this SeekBar. The
	 *            secondary progress is generally used to represent the
	 *            buffering progress of a media file.
	 */
	public final boolean seekToProgress(int progress, int secondaryProgress) {
		// True only when the player's seek returns 0; with no player it is false.
		boolean isOK = false;
		if(mp != null){
			isOK = mp.seekToProgress(progress, secondaryProgress) == 0;
		}
		return isOK;
	}
	
	/**
	 * seeking到指定的时间位置
	 * 
	 * @param msec
	 */
	public final boolean seekToPosition(int msec) {
		// Logs the target to storage, then returns true only when seekTo returns 0.
		boolean isOK = false;
		if(mp != null){ 
			Logger.logToSd("seekToPosition position:" + msec);
			isOK = mp.seekTo(msec) == 0;	
		}
		return isOK;
	}	
	
	public final int getCurPosition() {
		// Each getter returns 0 when there is no player. The Assist variants read player fields
		// directly instead of calling its methods.
		return mp == null?0:mp.getCurrentPosition();
	}

	public final int getCurPositionAssist() {
		return mp == null?0:mp.mCurrentPosition;
	}
	
	public final int getDuration() {
		return mp == null?0:mp.getDuration();
	}
	
	public final int getDurationAssist() {
		return mp == null?0:mp.mDuration;
	}
	
	public final int getBufferredPercent() {
		// 0 with no player or no source; a source without "http" is treated as local and reports
		// 100; otherwise the player's buffering percent.
		int percent = 0;
		if(mp == null || PlayListControl.getPlayListManager().curPlaySrc == null)
			return percent;
		if (!PlayListControl.getPlayListManager().curPlaySrc.contains("http")) {
			percent = 100;
		} else {
			percent = mp.bufferingPercent;
		}
		return percent;
	}
	public final int getMediaPlayerState() {
		return mp == null?0:mp.mediaPlayerState;
	}

	public void setMediaPlayerErrorHandler(TingMediaPlayer.MediaPlayerErrorHandler handler) {
		if(mp != null){
			mp.setErrorHandler(handler);
		}
	}

	public void setMediaPlayerCompleteHandler(TingMediaPlayer.MediaPlayerCompleteHandler handler) {
		if(mp != null)
			mp.setCompleteHandler(handler);
	}
	

	public final boolean isMediaPlayerPaused() {
		// Only state 5 counts here, while isPaused also accepts state 3.
		return (mp != null && (mp.mediaPlayerState == 5));
	}

	public final String getCurrentUrl() {
		SoundInfo sound = playListManager.getCurSound();
		if (sound != null) {
			// Returns the sound's playUrl64 field, not the installed curPlaySrc.
			return sound.playUrl64;
		}
		return null;
	}

	public static final void releaseOnLogout() {
		// Stops playback and notifies listeners but keeps the service and its listeners.
		if (service != null) {
			service.stopPlayTask();
		}
	}
	
	// 退出应用时的清理工作
	public static final void releaseOnExit() {

		// Order matters: the listener lists are emptied and nulled first, so the add and notify
		// methods do nothing afterwards. Each service listener gets onPlayCanceled once as it is
		// removed, and stopPlayTask then finds a null list and sends no second cancel.
		if (service != null) {
			if (service.mp != null
					&& service.mp.mPlayerStatusUpdateListenerList != null) {
				service.mp.mPlayerStatusUpdateListenerList.clear();
				service.mp.mPlayerStatusUpdateListenerList = null;
			}
			if (service.mPlayServiceUpdateListenerList != null) {
				while (service.mPlayServiceUpdateListenerList.size() > 0) {
					service.mPlayServiceUpdateListenerList.remove(0)
							.onPlayCanceled();
				}
				service.mPlayServiceUpdateListenerList = null;
			}
			service.stopPlayTask();

			service.stopSelf();
			service = null;
		}
	}
	
	public boolean isEverPlayed() {
		return (mp == null ? false : mp.isEverPlayed());
	}	

	public void setOnPlayerStatusUpdateListener(
			TingMediaPlayer.OnPlayerStatusUpdateListener listener) {
		// Ignores a null listener and duplicates, and does nothing after releaseOnExit has nulled
		// the player's list.
		if (mp != null && mp.mPlayerStatusUpdateListenerList != null
				&& listener != null
				&& !mp.mPlayerStatusUpdateListenerList.contains(listener))
			mp.mPlayerStatusUpdateListenerList.add(listener);
	}

	public void removeOnPlayerUpdateListener(
			TingMediaPlayer.OnPlayerStatusUpdateListener listener) {
		if (mp != null && mp.mPlayerStatusUpdateListenerList != null
				&& listener != null) {
			mp.mPlayerStatusUpdateListenerList.remove(listener);
		}
	}

	public void setOnPlayServiceUpdateListener(
			OnPlayServiceUpdateListener listener) {

		// The null check is repeated inside the lock because releaseOnExit may null the list
		// between the check and the lock; duplicates are not added.
		if (mPlayServiceUpdateListenerList != null && listener != null && mPlayServiceUpdateListenerList != null) {
			synchronized (PlayServiceUpdateListenerListLock) {

				if (mPlayServiceUpdateListenerList != null) {

					if (!mPlayServiceUpdateListenerList.contains(listener)) {
						mPlayServiceUpdateListenerList.add(listener);
					}
					Logger.log("添加mPlayServiceUpdateListenerList监听："
							+ mPlayServiceUpdateListenerList.contains(listener));

				}
			}
		}
	}

	public void removeOnPlayServiceUpdateListener(
			OnPlayServiceUpdateListener listener) {

		// Removes under the same lock that guards the add and notify methods.
		if (mPlayServiceUpdateListenerList != null && listener != null && mPlayServiceUpdateListenerList != null) {
			synchronized (PlayServiceUpdateListenerListLock) {
				if (mPlayServiceUpdateListenerList != null) {

					mPlayServiceUpdateListenerList.remove(listener);
					Logger.log("移除mPlayServiceUpdateListenerList监听："
							+ mPlayServiceUpdateListenerList.contains(listener));
				}
			}
		}
	}

	public void updateOnSoundInfoModified(int index, SoundInfo sound) {
		// Skips a negative index or a null sound. Any exception from a listener stops the loop,
		// and later listeners are not notified.
		if (index >= 0 && sound != null && mPlayServiceUpdateListenerList != null) {
			synchronized (PlayServiceUpdateListenerListLock) {
				if (mPlayServiceUpdateListenerList != null) {

					try {
						for (OnPlayServiceUpdateListener l : mPlayServiceUpdateListenerList)
							if (l != null)
								l.onSoundInfoChanged(index, sound);
					} catch (Exception e) {
						return;
					}
				}
			}
		}
	}

	public void updateOnSoundChanged() {
		if (mPlayServiceUpdateListenerList != null) {
			// Listeners get the playlist's current index. A ConcurrentModificationException ends
			// the loop silently, so a listener that adds or removes listeners from inside its
			// callback can keep later ones from being called.
			synchronized (PlayServiceUpdateListenerListLock) {
				if (mPlayServiceUpdateListenerList != null) {
					try {
						for (OnPlayServiceUpdateListener l : mPlayServiceUpdateListenerList) {
							if (l != null)
								l.onSoundChanged(playListManager.curIndex);
						}
					} catch (ConcurrentModificationException e) {
						return;
					}
				}
			}
		}
	}

	public void updateOnPlayCanceled() {
		if (mPlayServiceUpdateListenerList != null) {
			// Same pattern as updateOnSoundChanged, for cancellation.
			synchronized (PlayServiceUpdateListenerListLock) {
				if (mPlayServiceUpdateListenerList != null) {
					try {
						for (OnPlayServiceUpdateListener l : mPlayServiceUpdateListenerList) {
							if (l != null)
								l.onPlayCanceled();
						}
					} catch (ConcurrentModificationException e) {
						return;
					}

				}
			}
		}
	}
	
	/**
	 * The callbacks run while the lock is held and on the thread that triggered the update.
	 */
	public interface OnPlayServiceUpdateListener {
		void onSoundChanged(int index);

		void onSoundInfoChanged(int index, SoundInfo sound);

		void onPlayCanceled();
	}

}
