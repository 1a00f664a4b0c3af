package com.ximalaya.ting.android.util;

import android.app.ActionBar;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.library.util.ToolUtilLib;
import com.ximalaya.ting.android.model.personal_setting.ThirdPartyUserInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 常用工具: 尺寸换算、网络判断、时间与大小格式、提示、通知、目录、统计事件等.
 */
public class ToolUtil {

	private static final String TAG = "ToolUtil";

	/** 普通提示通知的 id (3 为播放通知) */
	public static final int NOTIFICATION_ID_TIP = 1;

	/** 闹钟通知的 id */
	public static final int NOTIFICATION_ID_ALARM = 6;

	/** Android 8 起通知所在的频道 */
	public static final String NOTIFICATION_CHANNEL = "ting_tips";

	/** 通讯录号码上传接口 */
	public static final String UPLOAD_CONTACTS_PATH = "mobile/friendship/upload_contacts";

	/** 分享缩略图的字节上限 (32K) */
	private static final int THUMB_MAX_BYTES = 32 * 1024;

	private static final Pattern EMAIL = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

	private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");

	private static final String FIRST_LAUNCH_RADIO = "is_first_launch_radio";

	// ---------------- 尺寸 ----------------

	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	// ---------------- 网络与设备 ----------------

	public static boolean isConnectToNetwork(Context context) {
		return NetworkUtils.isNetworkAvaliable(context);
	}

	public static boolean checkSdcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * @return "1" 有可用的 SIM 卡, 否则 "0"
	 */
	public static String isSimExist(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY ? "1" : "0";
	}

	/** 如 "4.4" */
	public static String getSimpleSystemVersion() {
		String release = Build.VERSION.RELEASE;
		if (release == null) {
			return "";
		}
		String[] parts = release.split("\\.");
		return parts.length >= 2 ? parts[0] + "." + parts[1] : release;
	}

	public static String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi == null) {
			return "";
		}
		WifiInfo info = wifi.getConnectionInfo();
		return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
	}

	public static String getDeviceToken(Context context) {
		return ((MyApplication) context.getApplicationContext()).getDeviceToken();
	}

	public static String getChannel(Context context) {
		return ToolUtilLib.getChannel(context);
	}

	/**
	 * 魅族手机用 SmartBar 作为标签栏.
	 */
	public static boolean isUseSmartbarAsTab() {
		if (!PackageUtil.isMeizu() || Build.VERSION.SDK_INT < 14) {
			return false;
		}
		try {
			Method hasSmartBar = Build.class.getMethod("hasSmartBar");
			return Boolean.TRUE.equals(hasSmartBar.invoke(null));
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * SmartBar 机型: 标签显示在底部 (系统的 ActionBar.setTabsShowAtBottom).
	 */
	public static void setActionBarTabsShowAtBottom(ActionBar actionBar, boolean showAtBottom) {
		if (actionBar == null) {
			return;
		}
		try {
			Method method = actionBar.getClass().getMethod("setTabsShowAtBottom", boolean.class);
			method.invoke(actionBar, showAtBottom);
		} catch (Exception e) {
			Logger.log(TAG, "setTabsShowAtBottom: " + e);
		}
	}

	// ---------------- 时间 ----------------

	/**
	 * @param seconds
	 *            秒
	 * @return "mm:ss", 满一小时为 "h:mm:ss"
	 */
	public static String toTime(double seconds) {
		long total = Math.max(0L, (long) seconds);
		long h = total / 3600;
		long m = total % 3600 / 60;
		long s = total % 60;
		if (h > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
		}
		return String.format(Locale.US, "%02d:%02d", m, s);
	}

	/**
	 * 收听历史的进度.
	 *
	 * @param listened
	 *            已听到的秒数
	 * @param total
	 *            总秒数
	 * @param withTotal
	 *            为 true 时为 "已听/总长"
	 */
	public static String toTimeForHistory(long listened, double total, boolean withTotal) {
		if (total > 0 && listened > total) {
			listened = (long) total;
		}
		String pos = toTime(listened);
		return withTotal ? pos + "/" + toTime(total) : pos;
	}

	/** 毫秒时间, "yyyy-MM-dd HH:mm:ss" */
	public static String formatTime(long millis) {
		return formatTime(millis, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatTime(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
	}

	/**
	 * 动态的发布时间: 刚刚、n分钟前、n小时前、昨天 HH:mm、MM-dd (今年) 或 yyyy-MM-dd.
	 *
	 * @param millis
	 *            毫秒时间
	 */
	public static String convertL2DFeed(long millis) {
		long diff = System.currentTimeMillis() - millis;
		if (diff < 60 * 1000L) {
			return "刚刚";
		}
		if (diff < 60 * 60 * 1000L) {
			return diff / (60 * 1000L) + "分钟前";
		}
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		if (diff < 24 * 60 * 60 * 1000L && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return diff / (60 * 60 * 1000L) + "小时前";
		}
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_YEAR, -1);
		if (yesterday.get(Calendar.YEAR) == then.get(Calendar.YEAR)
				&& yesterday.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)) {
			return "昨天 " + formatTime(millis, "HH:mm");
		}
		if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
			return formatTime(millis, "MM-dd");
		}
		return formatTime(millis, "yyyy-MM-dd");
	}

	// ---------------- 大小与文字 ----------------

	/** 字节数按 MB 显示, 一位小数, 如 "12.3" */
	public static String toMBFormatString(long bytes) {
		return String.format(Locale.US, "%.1f", bytes / (1024f * 1024f));
	}

	/** 如 "12.3M"、"800K"、"512B" */
	public static String formatFileSize(long bytes) {
		if (bytes >= 1024L * 1024L) {
			return toMBFormatString(bytes) + "M";
		}
		if (bytes >= 1024L) {
			return bytes / 1024L + "K";
		}
		return Math.max(0L, bytes) + "B";
	}

	/**
	 * 分享文字的长度: 汉字等计 1, 两个 ASCII 字符计 1 (不足两个也计 1).
	 */
	public static int getShareContentLength(String text) {
		if (text == null) {
			return 0;
		}
		int ascii = 0;
		int other = 0;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) < 128) {
				ascii++;
			} else {
				other++;
			}
		}
		return other + (ascii + 1) / 2;
	}

	public static boolean verifiEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}

	public static boolean verifiPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/** Boolean、"true"/"1" 或非 0 数字为真 */
	public static boolean isTrue(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof Number) {
			return ((Number) value).intValue() != 0;
		}
		if (value instanceof String) {
			return "true".equalsIgnoreCase((String) value) || "1".equals(value);
		}
		return false;
	}

	/**
	 * "a=1&b=2" 拆成键值 (已解码); query 为 null 时为空表.
	 */
	public static Map<String, String> getQueryMap(String query) {
		Map<String, String> map = new HashMap<String, String>();
		if (TextUtils.isEmpty(query)) {
			return map;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq >= 0 ? pair.substring(0, eq) : pair;
			String value = eq >= 0 ? pair.substring(eq + 1) : "";
			try {
				map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				map.put(key, value);
			} catch (IllegalArgumentException e) {
				map.put(key, value);
			}
		}
		return map;
	}

	/** 本地路径加上 "file://" (已有协议的不变) */
	public static String addFilePrefix(String path) {
		if (path == null || path.contains("://")) {
			return path;
		}
		return "file://" + path;
	}

	/** 下载与缓存文件名: 地址的 md5 */
	public static String md5(String text) {
		return MD5.md5(text);
	}

	// ---------------- 提示、对话框与通知 ----------------

	public static void showToast(String msg) {
		CustomToast.showToast(MyApplication.getAppContext(), msg, Toast.LENGTH_SHORT);
	}

	public static ProgressDialog createProgressDialog(Context context, int style, boolean indeterminate,
			boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setProgressStyle(style);
		dialog.setIndeterminate(indeterminate);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	/**
	 * 提示通知, 点击打开应用.
	 */
	public static void makePlayNotification(Context context, String ticker, String title, String text) {
		Intent intent = new Intent(context, MainTabActivity2.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notify(context, NOTIFICATION_ID_TIP, ticker, title, text, intent);
	}

	/**
	 * 闹钟稍后再响的通知, 点击回到闹钟页面.
	 */
	public static void makeAlarmLaterNotification(Context context) {
		Intent intent = new Intent(context, context.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notify(context, NOTIFICATION_ID_ALARM, "闹钟", "闹钟", "闹钟将在10分钟后再次响起", intent);
	}

	public static void cancelNotification(Context context, int id) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm != null) {
			nm.cancel(id);
		}
	}

	private static void notify(Context context, int id, String ticker, String title, String text, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (nm == null) {
			return;
		}
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= 23) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pi = PendingIntent.getActivity(context, id, intent, flags);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			nm.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL, "提示",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, NOTIFICATION_CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ting).setTicker(ticker).setContentTitle(title).setContentText(text)
				.setContentIntent(pi).setAutoCancel(true).setWhen(System.currentTimeMillis());
		nm.notify(id, builder.build());
	}

	// ---------------- 统计 ----------------

	public static void onEvent(Context context, String eventId) {
		MobclickAgent.onEvent(context, eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		MobclickAgent.onEvent(context, eventId, label);
	}

	// ---------------- 目录与文件 ----------------

	/** 建应用目录: 根目录、下载、图片、播放缓存、铃声 */
	public static void createAppDirectory() {
		createDirectory(AppConstants.rootDir);
		createDirectory(AppConstants.downloadDir);
		createDirectory(AppConstants.imageDir);
		createDirectory(AppConstants.incompleteDir);
		createDirectory(AppConstants.ringtoneDir);
	}

	public static void createDirectory(String path) {
		if (path == null) {
			return;
		}
		File dir = new File(path);
		if (!dir.exists() && !dir.mkdirs()) {
			Logger.log(TAG, "mkdirs failed: " + path);
		}
	}

	/**
	 * 正在播放的在线声音的缓存文件名 (不含 .chunk / .index), 没有时为 null.
	 */
	public static String getIncomPlayingAudioFilename(LocalMediaService service) {
		if (service == null) {
			return null;
		}
		String url = service.getCurrentUrl();
		if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
			return null;
		}
		return md5(url);
	}

	// ---------------- 图片与网络 ----------------

	/**
	 * 图片字节压到 32K 以内, 无法解码时为 null.
	 */
	public static byte[] imageZoom32(byte[] data) {
		if (data == null) {
			return null;
		}
		return imageZoom32(BitmapFactory.decodeByteArray(data, 0, data.length));
	}

	/**
	 * 分享缩略图: JPEG 字节不超过 32K, 先降质量, 仍超出时缩小.
	 */
	public static byte[] imageZoom32(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		Bitmap current = bitmap;
		while (true) {
			for (int quality = 90; quality >= 10; quality -= 20) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				current.compress(Bitmap.CompressFormat.JPEG, quality, out);
				if (out.size() <= THUMB_MAX_BYTES) {
					return out.toByteArray();
				}
			}
			int w = current.getWidth() * 3 / 4;
			int h = current.getHeight() * 3 / 4;
			if (w < 1 || h < 1) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				current.compress(Bitmap.CompressFormat.JPEG, 10, out);
				return out.toByteArray();
			}
			current = Bitmap.createScaledBitmap(current, w, h, true);
		}
	}

	/**
	 * 下载地址的全部内容, 失败时为 null. 在后台线程调用.
	 */
	public static byte[] loadByteArrayFromNetwork(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			Logger.log(TAG, "load " + url + " failed: " + e.getMessage());
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	// ---------------- 页面与用户 ----------------

	/** 打开用户的个人空间 */
	public static void clickUrlAction(MainTabActivity2 activity, long uid) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putLong("toUid", uid);
		activity.startFragment(OtherSpaceFragment.class, bundle);
	}

	public static boolean isFirstLaunchRadio(Context context) {
		return SharedPreferencesUtil.getInstance(context).getBoolean(FIRST_LAUNCH_RADIO, true);
	}

	public static void setIsntFirstLaunchRadio(Context context) {
		SharedPreferencesUtil.getInstance(context).saveBoolean(FIRST_LAUNCH_RADIO, false);
	}

	/**
	 * SIM 卡通讯录: 每人一项, 名字在 nickname, 号码在 thirdpartyUid. 读不到时为空表.
	 */
	public static List<ThirdPartyUserInfo> getSimContacts(Context context) {
		List<ThirdPartyUserInfo> list = new ArrayList<ThirdPartyUserInfo>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(Uri.parse("content://icc/adn"), null, null, null, null);
			if (cursor == null) {
				return list;
			}
			int nameIndex = cursor.getColumnIndex("name");
			int numberIndex = cursor.getColumnIndex("number");
			while (cursor.moveToNext()) {
				String number = numberIndex >= 0 ? cursor.getString(numberIndex) : null;
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				ThirdPartyUserInfo info = new ThirdPartyUserInfo();
				info.nickname = nameIndex >= 0 ? cursor.getString(nameIndex) : number;
				info.thirdpartyNickname = info.nickname;
				info.thirdpartyUid = number.replaceAll("[^0-9+]", "");
				list.add(info);
			}
		} catch (Exception e) {
			Logger.log(TAG, "getSimContacts: " + e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 登录后在后台把通讯录中的手机号上传, 用于找到已注册的好友.
	 */
	public static void uploadAllPhoneNum(final Context context) {
		if (!UserInfoMannage.hasLogined()) {
			return;
		}
		final Context app = context.getApplicationContext();
		new Thread("uploadAllPhoneNum") {
			@Override
			public void run() {
				Set<String> phones = new LinkedHashSet<String>();
				Cursor cursor = null;
				try {
					cursor = app.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
					while (cursor != null && cursor.moveToNext()) {
						String number = cursor.getString(0);
						if (number != null) {
							number = number.replaceAll("[^0-9]", "");
							if (number.length() > 11) {
								number = number.substring(number.length() - 11);
							}
							if (verifiPhone(number)) {
								phones.add(number);
							}
						}
					}
				} catch (Exception e) {
					Logger.log(TAG, "read contacts: " + e);
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				if (phones.isEmpty()) {
					return;
				}
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("phones", TextUtils.join(",", phones));
				new HttpUtil(app).executePost(ApiUtil.getApiHost() + UPLOAD_CONTACTS_PATH, params);
			}
		}.start();
	}
}
