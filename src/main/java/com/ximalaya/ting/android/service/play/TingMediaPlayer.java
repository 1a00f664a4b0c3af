/*
 * Keeps a single Android MediaPlayer for the whole process, tracks its own numeric play state
 * beside it, and drives a foreground notification with play/pause, previous, next and close
 * buttons. A source is installed on a background thread through DataSourcePreparer. The player's
 * prepared, seek-complete, buffering, info, completion and error callbacks then decide whether to
 * start, seek, resume after a network drop, retry, or move on through LocalMediaService. Status
 * changes go to every registered OnPlayerStatusUpdateListener, and start and pause also go out as
 * broadcasts. Receivers and the call-state listener are registered in the constructor and removed
 * only in release.
 */
package com.ximalaya.ting.android.service.play;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.play.PlayerFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.CustomToast;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements all six MediaPlayer listener interfaces so one object receives every callback from
 * whichever MediaPlayer is current; setupMediaPlayer attaches it to each new player.
 */
@TargetApi(16)
public class TingMediaPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    protected static final String TAG = TingMediaPlayer.class.getSimpleName();
    /**
     * Created lazily with double-checked locking on INSTANCE_LOCK; the field is volatile so other
     * threads see a fully built instance. release sets it back to null, so the next
     * getTingMediaPlayer call builds a new instance.
     */
    private volatile static TingMediaPlayer tingMediaPlayer = null;
    private final static Object INSTANCE_LOCK = new Object();
    Context appContext = null;
    AudioManager audioManager;
    ConnectivityManager connectivityManager;
    NetworkInfo netInfo;
    /**
     * Fetched again in setupMediaPlayer each time a player is configured, so it is set once the
     * constructor has run.
     */
    volatile com.ximalaya.ting.android.transaction.http.StreamProxy mProxy=null;
    public volatile MediaPlayer mediaplayer = null;
    // 播放状态: 3 已准备 4 播放中 5 暂停 6 停止 7 播放完成 8 出错 9 已释放
    public volatile int mediaPlayerState = 0;
    public Notification notification = null;
    protected final Handler mUiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only by callStateRinging when it pauses a track in state 4, so callStateIdle resumes
     * only playback that a call interrupted; resetStatus and callStateIdle clear it.
     */
    private boolean telPauseFlag = false;
    /**
     * Kept in 0..100. onPrepared forces it to 100 for non-http sources, and
     * makeNotificationAtNetworkChanged reads it to estimate how far ahead the stream has buffered.
     */
    public volatile int bufferingPercent = 0;
    /**
     * When true, onPrepared and onSeekComplete start playback. When false, onSeekComplete skips
     * one start and sets it back to true, so only a single seek is held without playing.
     * isEverPlayed returns this value.
     */
    public boolean installToStart = true;
    /**
     * Resume position in milliseconds. onPrepared applies it once and then zeroes it;
     * installAudioSource and replay set it.
     */
    long startPlayPosition = 0;
    /**
     * In the shown code, onError sets 1 when the network is down while playing, onPrepared moves 2
     * to 3, and onSeekComplete turns 3 back to 0. While it is nonzero, onBufferingUpdate ignores
     * all updates.
     */
    int netChangedReplayState = 0;// 网络变化重新播放状态字
    /**
     * Position that onPrepared starts or seeks to when netChangedReplayState is 2.
     */
    int saveLastPositon = 0;// 保存的最后的播放记录
    /**
     * If this is 5 during a network replay, onSeekComplete leaves the player paused instead of
     * starting it.
     */
    int saveLastPlayerStatus = 4;//保存上次播放状态
    /**
     * Returned by getCurrentPosition while seeking or buffering, so the UI does not jump back
     * while the player reports stale positions.
     */
    int lastSeekPosition = 0;
    public  boolean isPlayingAds = false;//是否正在播放Logo或广告
    public boolean seeking = false;
    /**
     * Separate player for the logo clip played after long tracks; resetStatus releases it so a new
     * source never overlaps it.
     */
    MediaPlayer adsPlayer = null;
    // 换新播放器时旧的那个, 交给后台线程释放
    volatile MediaPlayer mLastMediaPlayer = null;
    /**
     * Written by seekTo so the target position is known before onSeekComplete arrives.
     */
    public int mCurrentPosition = 0;
    /**
     * Cached duration in milliseconds. Once it is positive, getDuration stops asking the
     * MediaPlayer; resetStatus sets it back to 0 for the next source.
     */
    public int mDuration = 0;
    /**
     * Set from onInfo. While true, getDuration and getCurrentPosition return cached values instead
     * of querying the player.
     */
    public boolean isBuffering = false;
    /**
     * onPrepared compares it with the current sound's player URL to detect a prepare for a source
     * that is no longer current.
     */
    String mCurrentAudioSrc;
    boolean mUseProxy;
    // Set once the source has been reinstalled for a non-positive duration; cleared in resetStatus.
    private boolean mDurationReinstalled = false;

    private MediaPlayerErrorHandler mErrorHandler;
    private MediaPlayerCompleteHandler mCompleteHandler;

    /**
     * Consulted by onError only when the network is connected and the error code is neither 1 nor
     * 100; its boolean result is ignored.
     */
    public static interface MediaPlayerErrorHandler{
    	boolean handleError(MediaPlayer mp, int what, int extra);
    }

    /**
     * When this returns true, onCompletion stops there and does no state change, notification
     * update or advance.
     */
    public static interface MediaPlayerCompleteHandler{
    	boolean handleComplete(MediaPlayer mp);
    }

    /**
     * Registered with requestAudioFocus in pause and dropped with abandonAudioFocus in stop.
     */
    AudioManager.OnAudioFocusChangeListener pafcl = new AudioFocusListener(this);

    /**
     * Posted to the main-looper handler by startUpdateProgress and removed by stopUpdateProgress,
     * which every stop, pause, seek and source change calls.
     */
    Runnable mUpdateTimeTask = new ProgressUpdateTask(this);
    ImageManager2.DisplayCallback mRemoteViewCallback = new RemoteViewDisplayCallback(this);
    // 感兴趣的回调
    public List<OnPlayerStatusUpdateListener> mPlayerStatusUpdateListenerList = Collections
            .synchronizedList(new CopyOnWriteArrayList<OnPlayerStatusUpdateListener>());
    /**
     * These three are created with this instance; initListener registers them and removeListener
     * unregisters them.
     */
    private BroadcastReceiver mBroadcastReceiverPhoneCall = new PhoneCallReceiver(this);
    private BroadcastReceiver mBroadcastReceiver = new PlayerActionReceiver(this);
    private PhoneStateListener mPhoneStateListener = new PlayerPhoneStateListener(this);

    /**
     * The default telephony service, plus two optional "phone1"/"phone2" services. A lookup that
     * fails leaves its field null, and removeListener checks each field before unlistening.
     */
    private TelephonyManager telephonyManager;
    private TelephonyManager telephonyManager1;
    private TelephonyManager telephonyManager2;

    /**
     * 禁止new对象
     */
    private TingMediaPlayer(Context appContext) {
        // The constructor registers system receivers, so it runs only through getTingMediaPlayer;
        // a second instance would register a second set. The player is wired before the listeners
        // are registered.
        this.appContext = appContext;
        mediaplayer = new MediaPlayer();
        setupMediaPlayer();
        initListener();
    }

    /**
     * The context given on the first call is the one kept; contexts passed on later calls are
     * ignored until release clears the instance.
     */
    public static final TingMediaPlayer getTingMediaPlayer(final Context appContext) {
        if(tingMediaPlayer == null) {
            synchronized(INSTANCE_LOCK) {
                if(tingMediaPlayer == null) {
                    tingMediaPlayer = new TingMediaPlayer(appContext);
                }
            }
        }
        return tingMediaPlayer;
    }

    final int getNowSound() {
        // Reads the system stream, not the music stream the player is set to in setupMediaPlayer.
        return audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    }

    final void setupMediaPlayer() {
        // Must run for every new MediaPlayer (constructor and the onError rebuild); otherwise no
        // callbacks reach this object and the state machine stalls.
        if (mediaplayer != null) {
            mediaplayer.setWakeMode(appContext, PowerManager.PARTIAL_WAKE_LOCK);
            mediaplayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaplayer.setOnCompletionListener(TingMediaPlayer.this);
            mediaplayer.setOnPreparedListener(TingMediaPlayer.this);
            mediaplayer.setOnBufferingUpdateListener(TingMediaPlayer.this);
            mediaplayer.setOnSeekCompleteListener(TingMediaPlayer.this);
            mediaplayer.setOnInfoListener(TingMediaPlayer.this);
            mediaplayer.setOnErrorListener(TingMediaPlayer.this);
            mProxy = com.ximalaya.ting.android.transaction.http.StreamProxy.getInstance();// 启动代理
        }
    }

    final void releaseMediaPlayer(MediaPlayer mediaplayer) {
        // Detaches every listener before release, so late callbacks from a discarded player cannot
        // change this object's state. It acts on the argument, not on the mediaplayer field.
        if (mediaplayer != null) {
            mediaplayer.setOnCompletionListener(null);
            mediaplayer.setOnPreparedListener(null);
            mediaplayer.setOnBufferingUpdateListener(null);
            mediaplayer.setOnSeekCompleteListener(null);
            mediaplayer.setOnInfoListener(null);
            mediaplayer.setOnErrorListener(null);
            mediaplayer.release();
        }
    }

    public void setErrorHandler(MediaPlayerErrorHandler handler){
    	this.mErrorHandler = handler;
    }

    public void setCompleteHandler(MediaPlayerCompleteHandler handler){
    	this.mCompleteHandler = handler;
    }

    /**
     * 预添加播放地址
     */
    public final synchronized void installAudioSource(String playUrl) {
        // Plays from the start with autostart and the proxy on.
        installAudioSource(playUrl,0,true);
    }

    public final synchronized void installAudioSource(String playUrl, int history_listener) {
        installAudioSource(playUrl,0,true);
    }

    public final synchronized void installAudioSource(String playUrl, boolean auto_start) {
        // Like the one-argument form, but the caller chooses whether playback starts once
        // prepared.
        installAudioSource(playUrl,0,auto_start);
    }

    public final synchronized void installAudioSource(String playUrl, int history_listener, boolean auto_start) {
        // Adds the proxy flag as true and passes the resume position through to the full form.
        installAudioSource(playUrl,history_listener,auto_start, true);
    }

    /**
     * 预添加播放地址（原始）
     */
    public final synchronized void installAudioSource(String playUrl, long history_listener, boolean auto_start, boolean use_proxy) {
        // After release the player is null, and installing becomes a no-op.
        if (mediaplayer == null){
            return;
        }

        // resetStatus must run first because it zeroes startPlayPosition; setting the resume
        // position afterwards keeps it. For example, history 90000 gives startPlayPosition 90000,
        // which onPrepared honours if it is below duration minus 15000.
        resetStatus();
        if(history_listener>0){
            // The resume position is applied only when the "historySwitch" preference is on; that
            // preference defaults to true.
            if(SharedPreferencesUtil.getInstance(appContext).getBoolean("historySwitch", true)) {
                startPlayPosition = history_listener;//开始播放位置
            }
        }

        stopUpdateProgress();
        // Returns before preparation finishes; the rest of the flow continues in onPrepared on the
        // callback thread.
        installAudioSourceReal(playUrl, auto_start,use_proxy);
    }

    /**
     * 重新添加当前播放地址
     */
    private final synchronized void reinstallAudioSource(boolean auto_start) {
        // Reuses the playlist's current source. It does not call resetStatus, so a
        // startPlayPosition that replay just set survives into onPrepared.
        String curPlaySrc = PlayListControl.getPlayListManager().curPlaySrc;
        if (mediaplayer == null || Utilities.isBlank(curPlaySrc)){
            return;
        }
        installAudioSourceReal(curPlaySrc, installToStart,auto_start);
    }

    public String getmCurrentAudioSrc() {
        return mCurrentAudioSrc;
    }

    public void setmCurrentAudioSrc(String mCurrentAudioSrc) {
        this.mCurrentAudioSrc = mCurrentAudioSrc;
    }

    private void installAudioSourceReal(String playSrc, boolean auto_start,boolean use_proxy) {
        // Each call starts a new thread running DataSourcePreparer with the source and flags, and
        // the caller does not wait for it.
        new Thread(new DataSourcePreparer(this, playSrc, use_proxy,auto_start)).start();
    }

    private void initListener() {
        if (appContext != null) {
            audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            initTelephonyManager();

            // Both receivers get headset and connectivity changes. Only mBroadcastReceiver gets
            // the notification button actions, and those action strings match the PendingIntents
            // built in returnPendingIntentByTag.
            IntentFilter mNoisyfilter = new IntentFilter();
            mNoisyfilter.addAction("android.intent.action.HEADSET_PLUG");
            mNoisyfilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

            // notification
            mNoisyfilter.addAction("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE");
            mNoisyfilter.addAction("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT");
            mNoisyfilter.addAction("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_PRE");
            mNoisyfilter.addAction("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_EXIT");
            appContext.registerReceiver(mBroadcastReceiver, mNoisyfilter);// 注册监听

            IntentFilter mNoisyfilterPhoneCall = new IntentFilter();
            mNoisyfilterPhoneCall.addAction("android.intent.action.HEADSET_PLUG");
            mNoisyfilterPhoneCall.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            appContext.registerReceiver(mBroadcastReceiverPhoneCall, mNoisyfilterPhoneCall);// 注册监听
        }
    }

    private void initTelephonyManager() {
        telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Call state is watched on the default telephony service first.
        telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // Services under these names may not exist on a given device. A failed lookup or listen
        // call is swallowed, and the field then stays null or is unlistened later.
        try {
            telephonyManager1 = (TelephonyManager) appContext.getSystemService("phone1");
            telephonyManager1.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {

        }
        try {
            telephonyManager2 = (TelephonyManager) appContext.getSystemService("phone2");
            telephonyManager2.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (Exception e) {

        }
    }

    private void removeListener() {
        if (appContext != null) {
            // unregisterReceiver throws if a receiver is not registered; release reaches this only
            // once per instance, inside its singleton check.
            appContext.unregisterReceiver(mBroadcastReceiver);
            appContext.unregisterReceiver(mBroadcastReceiverPhoneCall);
            if (telephonyManager != null) {
                telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            if (telephonyManager1 != null) {
                telephonyManager1.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            if (telephonyManager2 != null) {
                telephonyManager2.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }

    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Holds the instance lock so completion handling cannot interleave with the synchronized
        // start, pause, stop and seek calls.
        synchronized (TingMediaPlayer.this) {

            boolean handled = false;

            if(mCompleteHandler!=null){
                handled = mCompleteHandler.handleComplete(mp);
            }

            if(handled){
            	return;
            }

            // Only a track that was playing (state 4) advances; completions in any other state are
            // ignored.
            if (mediaPlayerState == 4) {
                mediaPlayerState = 7;

                stopUpdateProgress();
                updateOnPlayCompleted();
                updateNoification(mediaPlayerState);
                if (LocalMediaService.getInstance() != null) {
                    // The logo plays only when position has reached duration and the track is
                    // longer than 600000 ms. A 720000 ms track ending at 720000 plays the logo; a
                    // 480000 ms track goes straight to playNext(false).
                    if(getCurrentPosition()>=getDuration()&&getDuration()>600000){// 长于10分钟的声音播完后播放Logo
                    	updateOnStartPlayLogo();
                    	Logger.log("dl_ads","updateOnStartPlayLogo");
                        // MediaPlayer.create returns null when the clip cannot be prepared; in
                        // that case playback skips to the next track instead.
                        adsPlayer = MediaPlayer.create(MyApplication.getAppContext(), R.raw.ximalaya_logo);
                        if(adsPlayer==null){
                            LocalMediaService curService = LocalMediaService.getInstance();
                            if (curService != null) {
                                Logger.log("debug_play", "==playNext==01=");
                                curService.playNext(false);
                                return;
                            }
                        }
                        // The logo player gets its own completion and error listeners, which are
                        // separate from this object's callbacks on the main player.
                        adsPlayer.start();
                        adsPlayer.setOnCompletionListener(new AdsCompletionListener(TingMediaPlayer.this));
                        adsPlayer.setOnErrorListener(new AdsErrorListener(TingMediaPlayer.this));
                    } else {
                        Logger.log("debug_play", "==playNext==03=");
                        LocalMediaService.getInstance().playNext(false);
                    }
                }
            }
        }
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
    	Logger.logToSd("mediaPlayerState onPrepared:"+mediaPlayerState+" startPlayPosition:"+startPlayPosition);

        // Setting state 3 before the reads lets getDuration and getCurrentPosition query the
        // player, since both accept state 3.
        mediaPlayerState = 3;
        // A non-empty source without "http" is treated as local, so it is reported as fully
        // buffered at once.
        if(!TextUtils.isEmpty(PlayListControl.getPlayListManager().curPlaySrc)&&!(PlayListControl.getPlayListManager().curPlaySrc.contains("http"))){
            bufferingPercent = 100;
            updateOnBufferUpdated(100);
        }
        // mDuration was zeroed by resetStatus, so this is a fresh read and is broadcast to
        // listeners as the prepared length.
        mDuration = getDuration();
        updateOnSoundPrepared(mDuration);
        // Network-replay path: move to 3 so onSeekComplete can finish the replay. Local autostart
        // sources start at the saved position; others seek, and onSeekComplete starts them.
        if (netChangedReplayState == 2) {
            netChangedReplayState = 3;
            if(installToStart&&!mCurrentAudioSrc.contains("http")){
                start(saveLastPositon);
            }else{
                Logger.logToSd("onPrepared seekTo saveLastPositon:"+saveLastPositon);
                seekTo(saveLastPositon);
            }
        } else {
            // A resume point is honoured only if it is at least 15 s before the end. With duration
            // 600000, 300000 is used, but 590000 is not below 585000, so it is dropped and
            // playback starts from the beginning.
            if (startPlayPosition > 0 && startPlayPosition < getDuration() - 15 * 1000) {
                // For local autostart sources the position goes straight to StartPlaybackTask;
                // otherwise seekTo runs and onSeekComplete starts playback.
                if(installToStart&&!mCurrentAudioSrc.contains("http")){
                    start(startPlayPosition);
                }else{
                    seekTo(startPlayPosition);
                }
                // Cleared so that a later prepare of the same player does not seek again.
                startPlayPosition = 0;
            } else {
                if(installToStart){
                    boolean start =true;
                    SoundInfo soundInfo = PlayListControl.getPlayListManager().getCurSound();
                    if (soundInfo != null) {

                        String url = PlayListControl.getAudioSourceForPlayer(soundInfo);//原url
                        // If the current sound's URL differs from the source that just prepared,
                        // that URL is installed instead and this stale prepare is not started.
                        if(mCurrentAudioSrc!=null&&!mCurrentAudioSrc.equals(url)){
                            installAudioSourceReal(url, true,mUseProxy);
                            start = false;
                        }
                    }
                    if(start){
                        start();
                    }
                }
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Repeated, out-of-range, and network-replay updates are dropped, so listeners see each
        // distinct percentage only once.
        if (netChangedReplayState == 0 && percent != bufferingPercent && percent <= 100 && percent >= 0) {// 非网络切换
            if(!TextUtils.isEmpty(PlayListControl.getPlayListManager().curPlaySrc)){
                Logger.logToSd("TingMediaPlayer onBufferingUpdate percent："+percent);
                bufferingPercent = percent;
                updateOnBufferUpdated(bufferingPercent);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Logger.log("mediaPlayerState onSeekComplete:"+mediaPlayerState);
        // Cleared first so that the start calls below are not refused by the seeking guard.
        seeking = false;
        if (netChangedReplayState == 3) {
            // Finishes a network replay: it resumes unless the player was paused before (saved
            // status 5), then returns the replay state to 0.
            if (saveLastPlayerStatus != 5) {
                if(installToStart){
                    start();
                }else{
                    installToStart = true;
                }

            } else {
                mediaPlayerState = 5;
            }
            netChangedReplayState = 0;
        } else {
            // A normal seek resumes playback; when autostart is off, one seek is absorbed and
            // autostart is re-armed.
            if(installToStart){
                start();
            }else{
                installToStart = true;
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Any info code other than buffering start leaves isBuffering false, so unrelated info
        // events also end the buffering state seen by listeners.
        isBuffering = false;
        Logger.logToSd("playstarttime onInfo, what=" + what + ", extra=" + extra);
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                isBuffering = true;
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                isBuffering = false;
                break;
        }
        updateOnPlayerBuffering(isBuffering);
        // The return value is true only for buffering start, which tells MediaPlayer the event was
        // handled.
        return isBuffering;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.logToSd("mediaPlayerState onError:"+mediaPlayerState+" what:"+what+" extra:"+extra);
        // Cleared so that start, pause and seek work again after a failed seek.
        seeking = false;
        // When offline, no retry is attempted: a track that was playing is marked for network
        // replay, and the state becomes 8.
        if(!ToolUtil.isConnectToNetwork(appContext)){
            if(mediaPlayerState == 4){
                netChangedReplayState = 1;
            }
            mediaPlayerState = 8;
        }else{
            mediaPlayerState = 8;
            long listenDuration = 0;
            long duration = 0;
            SoundInfo soundInfo = PlayListControl.getPlayListManager().getCurSound();
            if(soundInfo != null){
                listenDuration = soundInfo.history_listener;
                duration = soundInfo.history_duration;
            }

            // With the network up, code 1 either skips to the next track for extras -1007 or
            // -1010, retries from the start when nothing was listened and the proxy is in use, or
            // retries 1 s further on.
            if(what==1){
                if(extra==-1007||extra == -1010){
                    LocalMediaService.getInstance().playNext(false);
                }else if(listenDuration==0&&mUseProxy){
                    replay(false);
                }else if(listenDuration>0&&listenDuration+1000<duration){
                    soundInfo.history_listener+=1000;
                    replay(true,(int)listenDuration+1000);
                }else{
                    LocalMediaService.getInstance().playNext(false);
                }
            }else if(what==100){
                // For code 100 a new player is built and rewired through setupMediaPlayer before
                // retrying at the saved position.
                if (mediaplayer!=null){
                    mediaplayer.release();
                }
                mediaplayer = new MediaPlayer();// 重新创建MediaPlay
                setupMediaPlayer();

                if(listenDuration==0){
                    replay(false);
                }else if(listenDuration>0&&listenDuration<duration){
                    replay(true,(int)listenDuration);
                }else{
                    LocalMediaService.getInstance().playNext(false);
                }
            }else{
            	if(mErrorHandler!=null){
            	    mErrorHandler.handleError(mp,what, extra);
                }
            }
        }

        // Returning true tells MediaPlayer the error is handled, so onCompletion does not follow
        // the error.
        return true;
    }

    public final synchronized void start() {
        // Passes -1 to start(long), the no-position form.
        start(-1);
    }

    public final synchronized void start(final long seconds) {
        // Refused while a seek is pending; onSeekComplete starts playback itself once the seek
        // ends.
        if (seeking){
            return;
        }

        // Playback starts on a new thread, so the caller returns before the player is started.
        new Thread(new StartPlaybackTask(TingMediaPlayer.this, seconds)).start();
    }

    public final synchronized int pause() {
        // Returns 0 when it paused and -1 when refused: while seeking, with no player, or in a
        // state other than 4, 5 or 7.
        if (seeking || mediaplayer==null){
            return -1;
        }
        switch (mediaPlayerState) {
            case 4:
            case 5:
            case 7:
                // Wake and Wi-Fi locks are released before pausing, so a paused player does not
                // keep the device or radio awake.
                com.ximalaya.ting.android.wakelock.WakeLockManager.getInstance(
                        MyApplication.getAppContext()).release();
                disableWifiLock();
                mediaplayer.pause();
                if (audioManager != null) {
                    audioManager.requestAudioFocus(pafcl, AudioManager.STREAM_MUSIC, -1);
                }
                // State 5 also switches the notification to the play icon through
                // updateNoification.
                mediaPlayerState = 5;
                stopUpdateProgress();
                updateOnPlayPaused();
                updateNoification(mediaPlayerState);

                return 0;
        }
        return -1;
    }

    public final synchronized int stop() {
        // Returns -1 only while seeking; otherwise it returns 0 even when the state did not allow
        // stopping.
        if (seeking){
            return -1;
        }
        if (mediaplayer != null) {
            switch (mediaPlayerState) {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    com.ximalaya.ting.android.wakelock.WakeLockManager.getInstance(
                            MyApplication.getAppContext()).release();
                    disableWifiLock();
                    mediaplayer.stop();
                    if (audioManager != null) {
                        audioManager.abandonAudioFocus(pafcl);
                    }
                    // Besides the player, the playlist manager is told to stop and the
                    // notification shows the play icon.
                    mediaPlayerState = 6;
                    PlayListControl.getPlayListManager().stop();
                    updateNoification(mediaPlayerState);
                    break;
            }
        }
        return 0;
    }

    public final synchronized int seekTo(final long seconds) {
        // The argument is in milliseconds. It returns 1 when it skipped to the next track, 0 when
        // a seek started, and -1 when refused.
        if (seeking){
            return -1;
        }
        if (mediaplayer != null) {
            switch (mediaPlayerState) {
                case 3:
                case 4:
                case 5:
                case 7:
                    // A seek within 2 ms of the end goes to the next track instead. With duration
                    // 300000, a seek to 299999 calls playNext(false).
                    if (Math.abs(getDuration() - seconds) < 2 && LocalMediaService.getInstance() != null) {// seek到结尾时直接播放下一首
                        Logger.log("debug_play", "==playNext==04=");
                        LocalMediaService.getInstance().playNext(false);
                        return 1;
                    }

                    SoundInfo sound = PlayListControl.getPlayListManager().getCurSound();
                    if (sound != null) {
                        Logger.logToSd("开始seek url:"+sound.playUrl64+" seekPosition"+seconds+" startPlayPosition"+startPlayPosition);
                    }
                    stopUpdateProgress();
                    mCurrentPosition = (int) seconds;
                    mediaplayer.seekTo((int) seconds);
                    // Set after seekTo so getCurrentPosition reports lastSeekPosition until
                    // onSeekComplete or onError clears it.
                    seeking = true;
                    lastSeekPosition = (int) seconds;
                    // The notification shows the play icon for the duration of the seek.
                    updateNoification(5);
                    return 0;
            }
        }
        return -1;
    }

    public final synchronized int seekToProgress(final int progress, final int max) {
        // Negative values or progress beyond max are rejected with -1.
        if (progress < 0 || max < 0 || progress > max){
            return -1;
        }
        // Scales progress linearly: progress 30 of max 100 on a 200000 ms track gives 60000. With
        // max 0 and progress 0 the double is NaN, which casts to 0.
        double absSeekPos = (double) progress * getDuration() / max;
        Logger.logToSd("seekToProgress progress:"+progress+" max:"+max);
        return seekTo((int) absSeekPos);
    }

    public final int getDuration() {
    	// The cached value is returned while buffering or seeking, or once it is positive, so the
    	// player is asked only until a real duration is known.
    	if(isBuffering||seeking||mDuration>0){
    		return mDuration;
    	}
        if (mediaplayer == null){
            return mDuration;
        }
        
        // States other than 3, 4, 5 and 7 return the cached value, which is 0 after resetStatus.
        switch (mediaPlayerState) {
            case 3:
            case 4:
            case 5:
            case 7:
                mDuration = mediaplayer.getDuration();
                Logger.logToSd("getDuration:"+mDuration);
            	// A non-positive duration with the network up is treated as a broken stream: the
            	// source is reinstalled once without autostart.
            	if(mDuration<=0&&!mDurationReinstalled&&NetworkUtils.isNetworkAvaliable(appContext)){
            		// The flag limits the reinstall to once per source; resetStatus clears it for
            		// the next install.
            		mDurationReinstalled = true;
            		AppConstants.flagFlagF = false;
            		replay(false);
            	}
                break;
        }
        return mDuration;
    }

    public final int getCurrentPosition() {
        // While seeking or buffering, the seek target is returned instead of the player's
        // position.
        if(isBuffering||seeking){
            return lastSeekPosition;
        }
        int curPos = 0;
        if (mediaplayer != null) {
            switch (mediaPlayerState) {
                case 0:
                case 1:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    curPos = mediaplayer.getCurrentPosition();
                    break;
            }
        }
        // States 2, 8 and 9 give 0, and a negative position is clamped to 0.
        return curPos >= 0 ? curPos : 0;
    }

    public final synchronized boolean isPlayNormal() {
        if (mediaplayer == null){
            return false;
        }
        // True for states 0, 1 and 3 to 7; false for 2, 8, 9 and any other value.
        switch (mediaPlayerState) {
            case 0:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                return true;
        }
        return false;
    }

    public final synchronized boolean isPlaying() {
        if (mediaplayer == null){
            return false;
        }
        // Exceptions from the player, such as a call on an invalid state, are reported as not
        // playing.
        try {
            return mediaplayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    final void replay(boolean isStart) {
        replay(isStart,0);
    }

    final void replay(boolean isStart, int startPos) {
        // Does nothing while MyApplication.needInit is true. Otherwise the start position is set
        // before reinstalling so onPrepared can use it.
        if (!MyApplication.needInit) {
            startPlayPosition = startPos;
            reinstallAudioSource(isStart);
        }
    }

    public final synchronized void release() {
        // The singleton is cleared under INSTANCE_LOCK along with the locks and listeners, so
        // later getTingMediaPlayer calls build a new instance.
        if (tingMediaPlayer != null) {
            synchronized (INSTANCE_LOCK) {
                if (tingMediaPlayer != null) {
                    com.ximalaya.ting.android.wakelock.WakeLockManager.getInstance(
                            MyApplication.getAppContext()).release();
                    disableWifiLock();
                    removeListener();
                    tingMediaPlayer = null;
                }
            }
        }
        if (mediaplayer != null) {
            try{
                // If stop throws IllegalStateException, the method returns, but the finally block
                // still runs first: the player is released, the state set to 9 and the field
                // nulled.
                stop();
            }catch(IllegalStateException ise){
                return;
            }
            finally{
            	mediaplayer.release();
                mediaPlayerState = 9;// 标志mediaplayer
                // 已经被回收
                mediaplayer = null;
            }

        }
    }

    private void resetStatus() {
        // Clears every per-source flag so no replay, seek or resume state leaks from the previous
        // source into the next.
        telPauseFlag = false;// 接听电话导致的暂停为false
        bufferingPercent = 0;
        netChangedReplayState = 0;// 网络变化重新播放状态字
        saveLastPositon = 0;// 保存的最后的播放记录
        saveLastPlayerStatus = 4;
        lastSeekPosition = 0;
        isPlayingAds = false;
		seeking = false;
        stopUpdateProgress();
        // The logo player is released so it cannot keep playing over a new source.
        if(adsPlayer!=null){
            adsPlayer.release();
            adsPlayer = null;
        }

        startPlayPosition = 0;// 开始播放位置
        mCurrentPosition = 0;
        mDuration = 0;
        mDurationReinstalled = false;
    }

    final void startUpdateProgress() {
        // Posts one progress update 1 s from now on the main thread.
        mUiHandler.postDelayed(mUpdateTimeTask, 1000);
    }

    private void stopUpdateProgress() {
        // Removes pending progress updates, so none fire after a stop, pause, seek or source
        // change.
        mUiHandler.removeCallbacks(mUpdateTimeTask);
    }

    final void makeNotificationAtNetworkChanged(){

        String url = PlayListControl.getPlayListManager().curPlaySrc;
        // Acts only for an http source that is playing with netChangedReplayState 1; every other
        // case returns at once.
        if(url==null||!url.contains("http")||mediaplayer==null||!mediaplayer.isPlaying()||netChangedReplayState!=1)return;

        // Continues only if less than 5 s of buffered audio remains. At 50% of 600000 the buffered
        // end is 300000: position 297000 leaves 3000 and continues, position 200000 returns. At 0%
        // or 100% it returns.
        if(bufferingPercent>0&&bufferingPercent<100){
            long duration = (long) bufferingPercent * getDuration() / 100;
            long cur = getCurrentPosition();
            long remain = duration-cur;
            if(remain>5000){
                return;
            }
        }else{
            return;
        }

        // Net type -1 shows the no-network message; type 0 shows the mobile-data prompt unless the
        // free-flow proxy is active, in which case playback replays.
        int type = NetworkUtils.getNetType(appContext);
        pause();
        if(appContext!=null){
            // With a live activity, and on net type 0 while another app is in front, the app is
            // brought forward with a VIEW intent, then NetworkChangeRunnable runs on that
            // activity's UI thread.
            if(MyApplication.getCurrentActivity()!=null&&!MyApplication.getCurrentActivity().isFinishing()){
                if(type==0&&!isForegroundIsMyApplication()){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("iting://open"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.getCurrentActivity().startActivity(intent);
                }
                MyApplication.getCurrentActivity().runOnUiThread(new NetworkChangeRunnable(this));
            }else{
                if(type==-1){
                    ToolUtil.makePlayNotification(appContext, "悦听", "温馨提示", "没有可用网络, 请连接网络再继续播放");
                    showToast("没有可用网络, 请连接网络再继续播放");
                }else{
                	if(FreeFlowUtil.isNeedFreeFlowProxy){
                		replay(true);
                	} else if (type == 0) {
	                    ToolUtil.makePlayNotification(appContext, "悦听", "温馨提示", "悦听将要使用你的移动流量播放声音,要继续吗？");
	                    showToast("悦听将要使用你的移动流量播放声音，请打开程序点击确认");
                	}
                }
            }
        }
    }

    final void showToast(String msg){
        // The toast shows only when another app is in front, since the in-app path is handled by
        // NetworkChangeRunnable.
        if(!isForegroundIsMyApplication()){
            CustomToast.showToast(appContext, msg, Toast.LENGTH_SHORT);
        }
    }

    public boolean isForegroundIsMyApplication() {
        if(appContext==null){
            return false;
        }

        boolean isForegroundIsMy = false;
        // Compares the top activity of the first running task with this app's package; a missing
        // ActivityManager or an empty task list counts as not in front.
        ActivityManager am = (ActivityManager) appContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = "";
        if (am != null) {
            List<ActivityManager.RunningTaskInfo> foregroundTaskInfos = am
                    .getRunningTasks(1);
            if (foregroundTaskInfos == null || foregroundTaskInfos.isEmpty()) {
                isForegroundIsMy = false;
            } else {
                packageName = foregroundTaskInfos.get(0).topActivity.getPackageName();
                if (packageName.equals(appContext.getPackageName())) {
                    isForegroundIsMy = true;
                } else {
                    isForegroundIsMy = false;
                }
            }
        } else {
            isForegroundIsMy = false;
        }

        return isForegroundIsMy;
    }

    /**
     * 当前根据type返回PendingIntent
     */
    private PendingIntent returnPendingIntentByTag(String tag) {
        // Every PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT; the different actions
        // keep them apart. Unknown tags fall back to the do-nothing action.
        if (tag.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE")) {
            return PendingIntent.getBroadcast(appContext, 0, new Intent(
                    "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE"),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (tag.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT")) {
            return PendingIntent.getBroadcast(appContext, 0,
                    new Intent("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT"),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (tag.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING")) {
            return PendingIntent.getBroadcast(appContext, 0, new Intent(
                    "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING"), PendingIntent.FLAG_UPDATE_CURRENT);
        } else if (tag.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_PRE")) {
            return PendingIntent.getBroadcast(appContext, 0,
                    new Intent("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_PRE"),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        } else if(tag.equals("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_EXIT")){
            return PendingIntent.getBroadcast(appContext, 0,
                    new Intent("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_EXIT"),
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return PendingIntent.getBroadcast(appContext, 0, new Intent(
                "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING"), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void updateNotificationBigView() {

        SoundInfo soundInfo = PlayListControl.getPlayListManager().getCurSound();

        // Skips when there is no current sound, no notification, the SDK is below 16, there is no
        // big view, or the large cover is blank.
        if (soundInfo == null || notification == null || Build.VERSION.SDK_INT < 16 ||
                notification.bigContentView == null || Utilities.isBlank(soundInfo.coverLarge)){
            return;
        }

        // The image loads asynchronously into the big view; mRemoteViewCallback handles the
        // result.
        ImageManager2.from(appContext).displayImage(notification.bigContentView,R.id.img_notifyIcon, soundInfo.coverLarge, -1,
                mRemoteViewCallback);
    }

    /**
     * 创建notification
     */
    final synchronized void createNotificationPlayerController() {
        // Without the running service there is nothing to make foreground, so no notification is
        // built.
        LocalMediaService mediaService = LocalMediaService.getInstance();
        if (mediaService == null){
            return;
        }
        int version = Build.VERSION.SDK_INT;
        try {
            List<SoundInfo> playlist = PlayListControl.getPlayListManager().playlist;
            SoundInfo soundInfo = PlayListControl.getPlayListManager().getCurSound();

            if (soundInfo != null) {
                // SDK 14 and up get the full layout with buttons; 16 and up add the big view.
                // Older versions get a title-only layout.
                if (version >= 14) {// >=14
                    notification = new Notification();
                    notification.icon = R.drawable.ting;// 更换图标
                    notification.tickerText = "悦听";
                    notification.when = System.currentTimeMillis();

                    Intent toPlayerIntent = new Intent(appContext, MainTabActivity2.class);
                    // Tapping the notification opens MainTabActivity2 with PlayerFragment named in
                    // the extras.
                    toPlayerIntent.putExtra(AppConstants.fragClassNameKey,
                            PlayerFragment.class);

                    notification.contentView = new RemoteViews(appContext.getPackageName(),
                            R.layout.notify_show_playmusic);
                    notification.contentView.setTextViewText(R.id.txt_notifyMusicName,
                            soundInfo.title);// 标题
                    notification.contentView.setTextViewText(R.id.txt_notifyNickName,
                            soundInfo.nickname);// 作者
                    if (version >= 16) {// >=16
                        notification.bigContentView = new RemoteViews(appContext.getPackageName(),
                                R.layout.notify_show_playmusic_big);
                        notification.bigContentView.setTextViewText(R.id.txt_notifyMusicName,
                                soundInfo.title);
                        notification.bigContentView.setTextViewText(R.id.txt_notifyNickName,
                                soundInfo.nickname);
                        notification.bigContentView.setOnClickPendingIntent(
                                R.id.img_notifyClose,
                                returnPendingIntentByTag("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_EXIT"));
                        // The large cover is used, falling back to the small one; loading is
                        // posted to the main handler.
                        String coverUrl = Utilities.isBlank(soundInfo.coverLarge) ? soundInfo.coverSmall : soundInfo.coverLarge;
                        mUiHandler.post(new NotificationCoverCallback(this, coverUrl));

                    }
                    // Sets button state from the playlist index. Size 1 at index 0 disables both;
                    // size 5 at index 4 disables next and enables previous; index 2 enables both.
                    if (playlist != null && playlist.size() > 0) {
                        int curPos = PlayListControl.getPlayListManager().curIndex;
                        int playlistSize = PlayListControl.getPlayListManager().getSize();
                        if (curPos == 0) {
                            disablePreBtn(true);
                            if (playlistSize == 1) {
                                disableNextBtn(true);
                            } else {
                                disableNextBtn(false);
                            }
                        } else if (curPos == playlistSize - 1) {
                            disableNextBtn(true);
                            // On the last item, the previous button is re-enabled explicitly.
                            if (playlistSize >= 2) {
                                disablePreBtn(false);
                            }
                        } else {
                            disablePreBtn(false);
                            disableNextBtn(false);
                        }
                    }

                    notification.contentView.setOnClickPendingIntent(
                            R.id.img_notifyPlayOrPause,
                            returnPendingIntentByTag("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE"));

                    if (version >= 16) {
                        notification.bigContentView.setOnClickPendingIntent(
                                R.id.img_notifyPlayOrPause,
                                returnPendingIntentByTag("com.ximalaya.ting.android.action.ACTION_NOTIFICATION_SWITCH_PLAY_PAUSE"));
                    }

                    // The request code is taken from the notification time, so each rebuilt
                    // notification gets its own content PendingIntent.
                    PendingIntent contentIntent = PendingIntent.getActivity(appContext,
                            (int) notification.when, toPlayerIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = contentIntent;
                    // Id 3 is shared with updateNoification and removeNotifications, so all three
                    // act on the same notification.
                    mediaService.startForeground(3, notification);
                } else if (version < 14) {// <14
                    notification = new Notification();
                    notification.icon = R.drawable.ting;
                    notification.tickerText = "悦听";
                    notification.when = System.currentTimeMillis();

                    Intent toPlayerIntent = new Intent(appContext, MainTabActivity2.class);
                    toPlayerIntent.putExtra(AppConstants.fragClassNameKey,
                            PlayerFragment.class);
                    notification.contentView = new RemoteViews(appContext.getPackageName(),
                            R.layout.notify_show_playmusic_under_14);
                    notification.contentView.setTextViewText(R.id.txt_notifyMusicName,
                            soundInfo.title);

                    PendingIntent contentIntent = PendingIntent.getActivity(appContext, 0,
                            toPlayerIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    notification.contentIntent = contentIntent;
                    mediaService.startForeground(3, notification);
                }
            }
        } catch (Exception e) {
        }

    }

    private void disableNextBtn(boolean shouldDisable) {
        String pendingIntentTag = null;
        int imgResource = 0;
        int version = Build.VERSION.SDK_INT;
        // The small view is updated only on SDK 14 and up; the big view below only on 16 and up.
        if (version >= 14 && notification != null && notification.contentView != null) {
            // A disabled button gets a dimmed icon and the do-nothing action, so tapping it sends
            // no next command.
            if (shouldDisable) {
                pendingIntentTag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING";
                imgResource = R.drawable.notify_disnext_normal;
            } else {
            	pendingIntentTag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT";
                imgResource = R.drawable.notify_next_xml;
            }
            notification.contentView.setImageViewResource(R.id.img_notifyNext,
                    imgResource);
            notification.contentView.setOnClickPendingIntent(
                    R.id.img_notifyNext,
                    returnPendingIntentByTag(pendingIntentTag));
        }

        if (version >= 16 && notification != null
                && notification.bigContentView != null) {
            if (shouldDisable) {
                pendingIntentTag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING";
                imgResource = R.drawable.next_icon_transparent_disable;
            } else {
            	pendingIntentTag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_NEXT";
                imgResource = R.drawable.next_play_selector_transparent;
            }
            notification.bigContentView.setImageViewResource(R.id.img_notifyNext,
                    imgResource);
            notification.bigContentView.setOnClickPendingIntent(
                    R.id.img_notifyNext,
                    returnPendingIntentByTag(pendingIntentTag));
        }
    }

    private void disablePreBtn(boolean shouldDisable) {
        String pendingIntentTag = null;
        int imgResource = 0;
        int version = Build.VERSION.SDK_INT;
         // Only the big view is changed here; the small view's previous button is never touched.
         if (version >= 16 && notification != null
                && notification.bigContentView != null) {
            if (shouldDisable) {
                pendingIntentTag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_DO_NOTHING";
                imgResource = R.drawable.pre_icon_transparent_disable;
            } else {
            	pendingIntentTag = "com.ximalaya.ting.android.action.ACTION_NOTIFICATION_PRE";
                imgResource = R.drawable.pre_play_selector_transparent;
            }
            notification.bigContentView.setImageViewResource(R.id.img_notifyPre,
                    imgResource);
            notification.bigContentView.setOnClickPendingIntent(
                    R.id.img_notifyPre,
                    returnPendingIntentByTag(pendingIntentTag));
        }
    }

    /**
     * 更新通知栏
     */
    final synchronized void updateNoification(final int playerState) {
        // Does nothing until createNotificationPlayerController has built a notification on SDK 14
        // or higher.
        int version = Build.VERSION.SDK_INT;
        if (version >= 14 && notification != null) {
            NotificationManager manager = (NotificationManager) appContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // State 4 shows the pause icon; every other state, including seeks posted as 5, shows
            // the play icon.
            switch (playerState) {
                case 4:
                    notification.contentView.setImageViewResource(R.id.img_notifyPlayOrPause,
                            R.drawable.notify_pause_xml);// 更换图标
                    if (version >= 16 && notification.bigContentView != null) {
                        notification.bigContentView.setImageViewResource(R.id.img_notifyPlayOrPause,
                                R.drawable.notify_pause_xml);// 更换图标
                    }
                    break;
                case 5:
                    notification.contentView.setImageViewResource(R.id.img_notifyPlayOrPause,
                            R.drawable.notify_play_xml);// 更换图标
                    if (version >= 16 && notification.bigContentView != null) {
                        notification.bigContentView.setImageViewResource(R.id.img_notifyPlayOrPause,
                                R.drawable.notify_play_xml);// 更换图标
                    }
                    break;
                default:
                    notification.contentView.setImageViewResource(R.id.img_notifyPlayOrPause,
                            R.drawable.notify_play_xml);// 更换图标
                    if (version >= 16 && notification.bigContentView != null) {
                        notification.bigContentView.setImageViewResource(R.id.img_notifyPlayOrPause,
                                R.drawable.notify_play_xml);// 更换图标
                    }
                    break;
            }

            // Re-posts under id 3 so the foreground notification updates in place.
            manager.notify(3, notification);

        }
    }


    public void removeNotifications() {
        // Cancels id 3 and drops the reference, so updateNoification then does nothing until a
        // notification is built again.
        if(notification!=null){
            ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(3);
            notification = null;
        }
    }

    final void enableWifiLock() {
        LocalMediaService curService = LocalMediaService.getInstance();
        if (curService == null){
            return;
        }
        // The Wi-Fi lock is taken only when the service plays from the network and the net type is
        // 1.
        if (!curService.isPlayFromNetwork() || NetworkUtils.getNetType(appContext) != 1){
            return;
        }
        com.ximalaya.ting.android.wakelock.WifiLockManager manager = com.ximalaya.ting.android.wakelock.WifiLockManager
                .getInstance(appContext);
        if (manager != null) {
            try{
                // Any failure to acquire the lock is swallowed, and playback goes on without it.
                manager.acquire();
            }catch(Exception e){

            }
        }
    }

    private void disableWifiLock() {
        com.ximalaya.ting.android.wakelock.WifiLockManager m = com.ximalaya.ting.android.wakelock.WifiLockManager
                .getInstance(appContext);
        if (m != null) {
            m.release();
        }
    }

    public boolean isEverPlayed() {
        // Returns installToStart, the autostart flag that onSeekComplete re-arms.
        return installToStart;
    }

    /**
     * 更新播放进度 更新bufer 进度 更新播放状态 播放结束
     */
    public void updateOnSoundPrepared(int duration) {
        // The list is a CopyOnWriteArrayList, so iteration works over a snapshot. A listener that
        // adds or removes listeners during the callback does not cause
        // ConcurrentModificationException.
        if (mPlayerStatusUpdateListenerList != null) {
            for (OnPlayerStatusUpdateListener mOnPlayerStatusListener : mPlayerStatusUpdateListenerList) {
                if (mOnPlayerStatusListener != null)
                    mOnPlayerStatusListener.onSoundPrepared(duration);
            }
        }
    }

    public void updateOnPlayStarted() {
        if (mPlayerStatusUpdateListenerList != null) {
            for (OnPlayerStatusUpdateListener mOnPlayerStatusListener : mPlayerStatusUpdateListenerList) {
                if (mOnPlayerStatusListener != null)
                    mOnPlayerStatusListener.onPlayStarted();
            }
        }
        if (appContext != null) {
            // Besides the in-process listeners, start is also sent as a broadcast for other
            // components.
            Intent intent = new Intent("ximalaya.action.player.START");
            appContext.sendBroadcast(intent);
        }
    }

    public void updateOnPlayPaused() {
        if (mPlayerStatusUpdateListenerList != null) {
            for (OnPlayerStatusUpdateListener mOnPlayerStatusListener : mPlayerStatusUpdateListenerList) {
                if (mOnPlayerStatusListener != null)
                    mOnPlayerStatusListener.onPlayPaused();
            }
        }
        if (appContext != null) {
            Intent intent = new Intent("ximalaya.action.player.PAUSE");
            appContext.sendBroadcast(intent);
        }
    }

    public void updateOnPlayCompleted() {
        if (mPlayerStatusUpdateListenerList != null) {
            for (OnPlayerStatusUpdateListener mOnPlayerStatusListener : mPlayerStatusUpdateListenerList) {
                if (mOnPlayerStatusListener != null)
                    mOnPlayerStatusListener.onPlayCompleted();
            }
        }

        if (appContext != null) {
            // Completion goes out as the same pause broadcast as a user pause, so broadcast
            // receivers cannot tell the two apart.
            Intent intent = new Intent("ximalaya.action.player.PAUSE");
            appContext.sendBroadcast(intent);
        }
    }

    public void updateOnBufferUpdated(int percent) {
        if (mPlayerStatusUpdateListenerList != null) {
            for (OnPlayerStatusUpdateListener mOnPlayerStatusListener : mPlayerStatusUpdateListenerList) {
                if (mOnPlayerStatusListener != null)
                    mOnPlayerStatusListener.onBufferUpdated(percent);
            }
        }
    }

    public void updateOnPlayProgressUpdate(int progress, int duration) {
        // Inconsistent values are dropped: a progress of 5000 with a duration of 4000 reaches no
        // listener.
        if (progress < 0 || duration < 0 || progress > duration){
            return;
        }
        if (mPlayerStatusUpdateListenerList != null){
            for (OnPlayerStatusUpdateListener mOnPlayerStatusListener : mPlayerStatusUpdateListenerList){
                if (mOnPlayerStatusListener != null){
                    mOnPlayerStatusListener.onPlayProgressUpdate(progress, duration);
                }
            }
        }
    }

    public void updateOnPlayerBuffering(boolean isBuffering) {
        if (mPlayerStatusUpdateListenerList != null) {
            for (OnPlayerStatusUpdateListener mOnPlayerStatusListener : mPlayerStatusUpdateListenerList) {
                if (mOnPlayerStatusListener != null)
                    mOnPlayerStatusListener.onPlayerBuffering(isBuffering);
            }
        }
    }
    public void updateOnStartPlayLogo() {
        // The flag is set before listeners run, so they already see the logo as playing.
        isPlayingAds=true;
        if (mPlayerStatusUpdateListenerList != null) {
            for (OnPlayerStatusUpdateListener mOnPlayerStatusListener : mPlayerStatusUpdateListenerList) {
                if (mOnPlayerStatusListener != null)
                    mOnPlayerStatusListener.onStartPlayLogo();
            }
        }
    }
    public void updateOnLogoPlayFinished() {
        // The flag is cleared before listeners run, so they see the logo as finished.
        isPlayingAds=false;
        if (mPlayerStatusUpdateListenerList != null) {
            for (OnPlayerStatusUpdateListener mOnPlayerStatusListener : mPlayerStatusUpdateListenerList) {
                if (mOnPlayerStatusListener != null)
                    mOnPlayerStatusListener.onLogoPlayFinished();
            }
        }
    }

    // 电话状态变化
    final void callStateIdle() {
        // Resumes only if the player is idle and the pause came from a ringing call; the flag is
        // cleared either way.
        if (mediaplayer != null) {
            try {
                if (!mediaplayer.isPlaying() && telPauseFlag) {
                    start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        telPauseFlag = false;
    }

    final void callStateRinging() {
        // Pauses on ringing, remembering the pause only when the state was 4, so a track that was
        // already paused is not resumed after the call.
        if (mediaplayer != null) {
            try {
                if (mediaplayer.isPlaying()) {
                    if (mediaPlayerState == 4)
                        telPauseFlag = true;
                    pause();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Each callback is called in turn from the matching updateOn method, on whichever thread
     * raised the event.
     */
    public static interface OnPlayerStatusUpdateListener {
        public void onSoundPrepared(int duration);

        public void onPlayStarted();

        public void onPlayPaused();

        public void onPlayCompleted();

        public void onPlayProgressUpdate(int progress, int total);

        public void onBufferUpdated(int percent);

        public void onPlayerBuffering(boolean isBuffering);

        public void onStartPlayLogo();

        public void onLogoPlayFinished();
    }

}
