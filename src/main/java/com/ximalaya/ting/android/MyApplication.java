package com.ximalaya.ting.android;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.baidu.android.pushservice.PushManager;
import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.config.PushConfig;
import com.ximalaya.ting.android.database.DataBaseHelper;
import com.ximalaya.ting.android.database.DownloadTableHandler;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.model.sound.SoundInfoNew;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.caching.CacheManager2;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.util.EmotionUtil;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.ImageManager2;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.ModelHelper;
import com.ximalaya.ting.android.util.MyFileUtils;
import com.ximalaya.ting.android.util.PackageUtil;
import com.ximalaya.ting.android.util.SSLSocketFactoryEx;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.ToolUtil;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

import java.security.KeyStore;
import java.util.List;
import java.util.UUID;

/**
 * 应用: 启动时建目录、打开数据库、启动下载与播放服务和图片加载; 记录当前界面;
 * 共用的 HTTP 客户端、版本与设备信息; 退出与注销时的清理.
 */
public class MyApplication extends Application {

	private static final String TAG = "MyApplication";

	/** 设备标识在设置中的键 */
	private static final String DEVICE_TOKEN_KEY = "device_token";

	private static final int HTTP_TIMEOUT_MS = 20000;

	private static MyApplication sInstance;

	/** 当前 (最近创建或回到前台) 的界面, 销毁后为 null */
	public static Activity currentActivity;

	/** 下载文件检查的结果: -1 未检查或已提示, 0 没有缺失, 1 部分缺失, 2 全部缺失 */
	public static int activityState = -1;

	/** 启动初始化尚未完成 */
	public static boolean needInit = true;

	/** 播放来源的统计标记 */
	public String tag;

	/** 正在进行的微信分享的来源, 分享结果回来时按它处理 */
	public int pendingCount;

	/** 为 1 时, 网页与圈子页面在回到前台时刷新一次 (登录后) */
	public int activeCount;

	/** 最近一次微信分享的类型 */
	public int weixinShareType;

	/** 登录后要关注的用户, -1 为没有 */
	private long mUserId = -1L;

	private volatile DefaultHttpClient mHttpClient;
	private String mDeviceToken;
	private String mUserAgent;
	private RemoteControlClient mRemoteControlClient;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		Logger.isDebug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		registerActivityLifecycleCallbacks(new ActivityTracker());
		initOnStart();
	}

	/**
	 * 启动时的准备: 目录、数据库、下载、缓存、播放列表与播放服务、图片加载、免流量、表情、统计.
	 */
	private void initOnStart() {
		AppConstants.initDirs(Environment.getExternalStorageDirectory().getPath());
		AppConstants.isPad = (getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
		ToolUtil.createAppDirectory();
		StorageUtils.determineStorageUtils(this);

		DataBaseHelper.cleanOnAppStart(this);
		FreeFlowUtil.getInstance().init(this);
		EmotionUtil.getInstance().init(this, R.array.emotion_names, R.array.emotion_icons);
		ImageManager2.from(this);
		MobclickAgent.updateOnlineConfig(this);

		PlayListControl.readPlayList(this);
		LocalMediaService.startLocalMediaService(this, true);
		CacheManager2.getInstance().startWorker();

		final Context appContext = this;
		new Thread("AppStart") {
			@Override
			public void run() {
				DownloadTableHandler table = new DownloadTableHandler(appContext);
				table.checkUpDownloadFiles(appContext);
				DownloadHandler.getInstance(appContext);
				table.onAppStart();
			}
		}.start();
		needInit = false;
	}

	public static Context getAppContext() {
		return sInstance;
	}

	public static Context getContext() {
		return sInstance;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	/** 有当前界面且它没有在结束 */
	public static boolean isActivityAlive() {
		return currentActivity != null && !currentActivity.isFinishing();
	}

	/**
	 * 共用的 HTTP 客户端 (DefaultHttpClient, 多线程安全).
	 */
	public HttpClient getHttpClient() {
		if (mHttpClient == null) {
			synchronized (this) {
				if (mHttpClient == null) {
					mHttpClient = createHttpClient();
				}
			}
		}
		return mHttpClient;
	}

	private DefaultHttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
		HttpProtocolParams.setUserAgent(params, getUserAgent());
		HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT_MS);

		SchemeRegistry registry = new SchemeRegistry();
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		SSLSocketFactory ssl;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			ssl = new SSLSocketFactoryEx(trustStore);
		} catch (Exception e) {
			Logger.e(TAG, "ssl socket factory", e);
			ssl = SSLSocketFactory.getSocketFactory();
		}
		registry.register(new Scheme("https", ssl, 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, registry);
		return new DefaultHttpClient(manager, params);
	}

	public String getVersionName() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getPlatform() {
		return "android";
	}

	/** 如 "ting_1.0(Pixel,Android14)" */
	public String getUserAgent() {
		if (mUserAgent == null) {
			mUserAgent = "ting_" + getVersionName() + "(" + Build.MODEL + ",Android" + Build.VERSION.RELEASE + ")";
		}
		return mUserAgent;
	}

	/**
	 * 设备标识: ANDROID_ID, 没有时生成一个并保存.
	 */
	public synchronized String getDeviceToken() {
		if (mDeviceToken == null) {
			String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			if (TextUtils.isEmpty(id)) {
				SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(this);
				id = prefs.getString(DEVICE_TOKEN_KEY);
				if (TextUtils.isEmpty(id)) {
					id = UUID.randomUUID().toString().replace("-", "");
					prefs.saveString(DEVICE_TOKEN_KEY, id);
				}
			}
			mDeviceToken = id;
		}
		return mDeviceToken;
	}

	/**
	 * 登录后要关注的用户, -1 为没有. (不叫 getUserId: 框架的 ContextWrapper 已有 int getUserId().)
	 */
	public long getFollowUserId() {
		return mUserId;
	}

	public void setUserId(long userId) {
		mUserId = userId;
	}

	/**
	 * 用户登录后: 推送打开时 (设置 is_push_all, 默认打开) 开始接收推送.
	 */
	public void bindPushClients() {
		if (!SharedPreferencesUtil.getInstance(this).getBoolean("is_push_all", true)) {
			return;
		}
		if (!PushManager.isPushEnabled(this)) {
			PushManager.startWork(this, 0, PushConfig.apiKey);
		} else {
			PushManager.resumeWork(this);
		}
	}

	/**
	 * 锁屏播放控制 (Android 4.0 起), 首次取用时向系统注册.
	 */
	public synchronized RemoteControlClient getRemoteControlClient() {
		if (mRemoteControlClient == null && PackageUtil.isPostICS()) {
			Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			intent.setPackage(getPackageName());
			int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
			PendingIntent pi = PendingIntent.getBroadcast(this, 0, intent, flags);
			mRemoteControlClient = new RemoteControlClient(pi);
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (am != null) {
				am.registerRemoteControlClient(mRemoteControlClient);
			}
		}
		return mRemoteControlClient;
	}

	/**
	 * 注销: 清除保存的登录, 停止播放并清空播放列表.
	 */
	public void logout(Activity activity) {
		SharedPreferencesUtil.getInstance(this).saveString("loginforesult", null);
		UserInfoMannage.getInstance().setUser(null);
		mUserId = -1L;
		LocalMediaService.releaseOnLogout();
		PlayListControl.releaseOnLogout();
		if (activity instanceof MainTabActivity2) {
			((MainTabActivity2) activity).logout();
		} else if (MainTabActivity2.mainTabActivity != null) {
			MainTabActivity2.mainTabActivity.logout();
		}
	}

	/**
	 * 退出: 备份下载列表, 停止播放、下载与缓存, 关闭数据库.
	 */
	public void exitApp() {
		DownloadHandler downloads = DownloadHandler.getInstance(this, 0);
		if (downloads != null && downloads.downloadList != null && !downloads.downloadList.isEmpty()) {
			MyFileUtils.writeDownloadSoundToSD(JSON.toJSONString(downloads.downloadList));
		}
		LocalMediaService.releaseOnExit();
		PlayListControl.releaseOnExit();
		DownloadHandler.releaseOnExit();
		CacheManager2.destroy();
		FreeFlowUtil.getInstance().destroy();
		DataBaseHelper.releaseOnExit();
		if (mRemoteControlClient != null) {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (am != null) {
				am.unregisterRemoteControlClient(mRemoteControlClient);
			}
			mRemoteControlClient = null;
		}
	}

	public static SoundInfo soundInfoHotToSoundInfo(SoundInfoNew sound) {
		return ModelHelper.toSoundInfo(sound);
	}

	public static List<SoundInfo> soundInfoNewListToSoundInfoList(List<SoundInfoNew> sounds) {
		return ModelHelper.toSoundInfo(sounds);
	}

	/** 记录当前界面; 正在结束的界面 (如只转一下的启动页) 不算 */
	private static final class ActivityTracker implements ActivityLifecycleCallbacks {

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			if (currentActivity == null || currentActivity.isFinishing()) {
				currentActivity = activity;
			}
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
			if (!activity.isFinishing()) {
				currentActivity = activity;
			}
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivityStopped(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			if (currentActivity == activity) {
				currentActivity = null;
			}
		}
	}
}
