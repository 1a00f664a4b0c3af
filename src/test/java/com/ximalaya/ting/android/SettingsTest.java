package com.ximalaya.ting.android;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.setting.SettingActivity;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.util.StorageUtils;
import com.ximalaya.ting.android.util.TimeHelper;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, sleep timer, alarm, storage and ringtone, from the Me tab's 设置. */
@RunWith(AppTestRunner.class)
public class SettingsTest {

	private static Activity openSettings(MainTabActivity2 main) {
		main.mTabHost.getTabWidget().getChildTabViewAt(4).performClick();
		AppHost.pump();
		AppHost.tap(main.findViewById(R.id.myspace_setting));
		return AppHost.top();
	}

	private static View shown(int id) {
		return find(AppHost.top().getWindow().getDecorView(), id);
	}

	private static View find(View view, int id) {
		if (!view.isShown()) {
			return null;
		}
		View found = view.getId() == id ? view : null;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = find(group.getChildAt(i), id);
				if (child != null) {
					found = child;
				}
			}
		}
		return found;
	}

	private static View findList(View view) {
		if (!view.isShown()) {
			return null;
		}
		View found = view instanceof ListView ? view : null;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = findList(group.getChildAt(i));
				if (child != null) {
					found = child;
				}
			}
		}
		return found;
	}

	/** Discover → 热门声音 → the first sound: it plays and the player shows. */
	private static void playHotSound(MainTabActivity2 main) {
		AppHost.tap(main.mTabHost.getTabWidget().getChildTabViewAt(0));
		AppHost.tap(shown(R.id.hot_sound));
		ListView list = (ListView) findList(AppHost.top().getWindow().getDecorView());
		for (int i = 0; i < 20 && list.getCount() <= 3; i++) {
			AppHost.pump();
		}
		int pos = list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
		AppHost.pump();
	}

	/** Taps the row of the list in the dialog on top. */
	private static void tapDialogRow(int row) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) findList(dialog.getWindow().getDecorView());
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
		AppHost.pump();
	}

	/** Runs the app until the latest toast holds the text, or 20 s pass; returns that toast. */
	private static String toast(String part) {
		long end = System.currentTimeMillis() + 20000;
		while (!String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part) && System.currentTimeMillis() < end) {
			AppHost.pump();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** The view's text once it shows the expected one, or after 20 s (background work posts it late on a busy machine). */
	private static String textOnceSet(TextView view, String expected) {
		long end = System.currentTimeMillis() + 20000;
		while (!expected.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
			AppHost.pump();
		}
		return view.getText().toString();
	}

	/** Taps the row of a list on top, as the user does. */
	private static void tapRow(int listId, int row) {
		ListView list = (ListView) shown(listId);
		list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
		AppHost.pump();
	}

	/** Taps the switch of the row of Settings' other list. */
	private static void tapSwitch(int row) {
		ListView list = (ListView) shown(R.id.othersetting_list);
		AppHost.tap(list.getChildAt(row).findViewById(R.id.setting_switch));
	}

	private static AlertDialog latestAlert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	/** The one alarm the app set, checked to go off the given minutes after a time between the two. */
	private static ShadowAlarmManager.ScheduledAlarm alarmIn(int minutes, long before, long after) {
		assertEquals(1, alarms().getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
		long trigger = alarm.getTriggerAtMs();
		assertTrue(trigger + " after " + before, trigger >= before + minutes * 60000L && trigger <= after + minutes * 60000L);
		return alarm;
	}

	/** Lets the alarm go off, as the device does at its time. */
	private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) {
		alarms().fireAlarm(alarm);
		AppHost.pump();
	}

	@Test
	public void sleepTimerPausesPlaybackWhenItsAlarmGoesOffAndCanBeTurnedOff() {
		MainTabActivity2 main = AppHost.launch();
		playHotSound(main);
		assertTrue(LocalMediaService.getInstance().isPlaying());
		AppHost.back();
		AppHost.back();
		openSettings(main);
		tapRow(R.id.alarm_list, 1);
		long before = System.currentTimeMillis();
		tapRow(R.id.repeat_setting_list, 1);
		alarmIn(10, before, System.currentTimeMillis());
		tapRow(R.id.repeat_setting_list, 0);
		assertEquals(0, alarms().getScheduledAlarms().size());
		before = System.currentTimeMillis();
		tapRow(R.id.repeat_setting_list, 2);
		ShadowAlarmManager.ScheduledAlarm alarm = alarmIn(20, before, System.currentTimeMillis());
		assertTrue(LocalMediaService.getInstance().isPlaying());
		fire(alarm);
		assertFalse(LocalMediaService.getInstance().isPlaying());
	}

	@Test
	public void playersTimerSetsTheSleepTimer() {
		MainTabActivity2 main = AppHost.launch();
		playHotSound(main);
		AppHost.tap(shown(R.id.exit_timer));
		shadowOf(latestAlert()).clickOnItem(0);
		AppHost.pump();
		long before = System.currentTimeMillis();
		shadowOf(latestAlert()).clickOnItem(3);
		AppHost.pump();
		assertEquals("将在60分钟后停止播放", ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager.ScheduledAlarm alarm = alarmIn(60, before, System.currentTimeMillis());
		assertTrue(LocalMediaService.getInstance().isPlaying());
		fire(alarm);
		assertFalse(LocalMediaService.getInstance().isPlaying());
	}

	@Test
	public void historySwitchOffHidesTheListenedPositionInPlayHistory() {
		MainTabActivity2 main = AppHost.launch();
		openSettings(main);
		tapSwitch(1);
		AppHost.back();
		playHotSound(main);
		String title = ((TextView) shown(R.id.sound_title)).getText().toString();
		AppHost.back();
		AppHost.back();
		AppHost.tap(main.mTabHost.getTabWidget().getChildTabViewAt(4));
		AppHost.tap(shown(R.id.myspace_play_record));
		String text = AppHost.shownText(main.getWindow().getDecorView());
		assertTrue(text, text.contains("上次播放:  " + title + "\n"));
	}

	@Test
	public void downloadOnMobileDataSwitchOnWarnsOfDataUseInsteadOfRefusing() {
		MainTabActivity2 main = AppHost.launch();
		openSettings(main);
		tapSwitch(2);
		AppHost.back();
		ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		playHotSound(main);
		AppHost.tap(shown(R.id.bottom_menu_download));
		assertEquals("亲，你将使用3G/2G网络下载任务，如此会消耗流量哦", shadowOf(latestAlert()).getMessage().toString());
	}

	@Test
	public void storageShowsTheSizesAndClearsDownloadsAndCache() throws Exception {
		File root = new File(Environment.getExternalStorageDirectory(), "ting");
		File download = new File(root, "download/1.mp3");
		File cache = new File(root, "incomplete/2.chunk");
		File image = new File(root, "images/3.jpg");
		FileUtils.writeByteArrayToFile(download, new byte[3 << 20]);
		FileUtils.writeByteArrayToFile(cache, new byte[2 << 20]);
		FileUtils.writeByteArrayToFile(image, new byte[1 << 20]);
		MainTabActivity2 main = AppHost.launch();
		openSettings(main);
		ListView other = (ListView) shown(R.id.othersetting_list);
		assertEquals("6.0M", textOnceSet((TextView) other.getChildAt(3).findViewById(R.id.txt_spaceSize), "6.0M"));
		tapRow(R.id.othersetting_list, 3);
		ListView sizes = (ListView) shown(R.id.spacesize_list);
		assertEquals("3.0M", textOnceSet((TextView) sizes.getChildAt(2).findViewById(R.id.txt_spaceSize), "3.0M"));
		tapRow(R.id.spacesize_list, 1);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		AppHost.tap(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("请检查SD卡是否正常", ShadowToast.getTextOfLatestToast());
		assertTrue(download.exists());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tapRow(R.id.spacesize_list, 2);
		AppHost.tap(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(cache.exists());
		assertFalse(image.exists());
		tapRow(R.id.spacesize_list, 1);
		AppHost.tap(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE));
		assertFalse(download.exists());
		AppHost.back();
		other = (ListView) shown(R.id.othersetting_list);
		assertEquals("0.0M", ((TextView) other.getChildAt(3).findViewById(R.id.txt_spaceSize)).getText().toString());
	}

	/** The value shown in the row of the wake-up alarm's list. */
	private static String wakeValue(int row) {
		ListView list = (ListView) shown(R.id.wake_list);
		return ((TextView) list.getChildAt(row).findViewById(R.id.wake_value)).getText().toString();
	}

	/** Settings → 叫醒闹钟, the alarm set to the time and switched on. */
	private static void setWakeUpAlarm(MainTabActivity2 main, int hour, int minute) {
		openSettings(main);
		tapRow(R.id.alarm_list, 0);
		tapRow(R.id.wake_list, 2);
		TimePickerDialog picker = (TimePickerDialog) latestAlert();
		picker.updateTime(hour, minute);
		AppHost.tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
		ListView list = (ListView) shown(R.id.wake_list);
		AppHost.tap(list.getChildAt(0).findViewById(R.id.wake_switch));
	}

	@Test
	public void wakeUpAlarmIsSetForTheChosenTimeOnTheNextRepeatDay() {
		MainTabActivity2 main = AppHost.launch();
		setWakeUpAlarm(main, 7, 30);
		assertEquals("07:30", wakeValue(2));
		tapRow(R.id.wake_list, 1);
		int today = TimeHelper.weekOfToday();
		int day = (today + 2) % 7;
		ListView days = (ListView) shown(R.id.repeat_setting_list);
		AppHost.tap(days.getChildAt(today));
		AppHost.tap(days.getChildAt(day));
		AppHost.back();
		assertEquals(new String[] {"周一", "周二", "周三", "周四", "周五", "周六", "周日"}[day], wakeValue(1));
		Calendar expected = Calendar.getInstance();
		expected.set(Calendar.HOUR_OF_DAY, 7);
		expected.set(Calendar.MINUTE, 30);
		expected.set(Calendar.SECOND, 0);
		expected.set(Calendar.MILLISECOND, 0);
		expected.add(Calendar.DAY_OF_MONTH, 2);
		assertEquals(1, alarms().getScheduledAlarms().size());
		assertEquals(expected.getTimeInMillis(), alarms().peekNextScheduledAlarm().getTriggerAtMs());
	}

	@Test
	public void chosenBuiltInRingtoneRingsAndIsSnoozedThenStopped() {
		MainTabActivity2 main = AppHost.launch();
		setWakeUpAlarm(main, 6, 45);
		tapRow(R.id.wake_list, 3);
		AppHost.tap(findText(AppHost.top().getWindow().getDecorView(), "超萌查水表"));
		AppHost.back();
		assertEquals("超萌查水表", wakeValue(3));
		fire(alarms().peekNextScheduledAlarm());
		assertEquals("06:45  超萌查水表", shadowOf(latestAlert()).getMessage().toString());
		AppHost.tap(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(latestAlert().isShowing());
		long now = System.currentTimeMillis();
		ShadowAlarmManager.ScheduledAlarm later = alarmIn(10, now - 5000, now);
		assertEquals("com.ximalaya.ting.android.action.ALARM_LATER", shadowOf(later.operation).getSavedIntent().getAction());
		fire(alarms().peekNextScheduledAlarm());
		assertTrue(latestAlert().isShowing());
		AppHost.tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(latestAlert().isShowing());
		assertTrue(AppHost.top() instanceof SettingActivity);
	}

	@Test
	public void onlineAlarmPlaysTheServersSoundsIsSnoozedAndStopOpensThePlayer() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		setWakeUpAlarm(main, 8, 0);
		tapRow(R.id.wake_list, 3);
		AppHost.tap(shown(R.id.news_sound));
		AppHost.back();
		assertEquals(main.getString(R.string.news_sounds), wakeValue(3));
		fire(alarms().peekNextScheduledAlarm());
		String first = JSON.parseObject(AppHost.serverGet("m/alarm_clock?type=1&page=1")).getJSONArray("list")
				.getJSONObject(0).getString("title");
		assertTrue(LocalMediaService.getInstance().isPlaying());
		AppHost.tap(latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertFalse(LocalMediaService.getInstance().isPlaying());
		long now = System.currentTimeMillis();
		fire(alarmIn(10, now - 5000, now));
		assertTrue(LocalMediaService.getInstance().isPlaying());
		AppHost.tap(latestAlert().getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(AppHost.top() instanceof MainTabActivity2);
		assertEquals(first, ((TextView) shown(R.id.sound_title)).getText().toString());
	}

	@Test
	public void alarmHelpShowsThePageForTheInstalledSecurityApp() {
		PackageInfo app = new PackageInfo();
		app.packageName = "com.qihoo360.mobilesafe";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		MainTabActivity2 main = AppHost.launch();
		openSettings(main);
		tapRow(R.id.alarm_list, 0);
		AppHost.tap(shown(R.id.alarm_help));
		ViewGroup apps = (ViewGroup) shown(R.id.container);
		assertEquals(1, apps.getChildCount());
		AppHost.tap(apps.getChildAt(0));
		WebView page = (WebView) shown(R.id.web_view);
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/help_360.html"));
	}

	/** The logged-in user's uid and token, as the app sends them. */
	private static String session() {
		LoginInfoModel user = UserInfoMannage.getInstance().getUser();
		return "uid=" + user.uid + "&token=" + user.token;
	}

	@Test
	public void pushSwitchReachesTheServerWhenTheScreenCloses() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		assertTrue(JSON.parseObject(AppHost.serverGet("mobile/apn/get?" + session())).getBooleanValue("pushNewFollower"));
		openSettings(main);
		tapRow(R.id.othersetting_list, 4);
		ListView list = (ListView) shown(R.id.push_list);
		AppHost.tap(list.getChildAt(1).findViewById(R.id.ispush));
		AppHost.back();
		JSONObject push = JSON.parseObject(AppHost.serverGet("mobile/apn/get?" + session()));
		assertFalse(push.toString(), push.getBooleanValue("pushNewFollower"));
		assertTrue(push.toString(), push.getBooleanValue("pushNewComment"));
	}

	@Test
	public void recycleBinRestoresABlockedAlbum() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		JSONObject album = JSON.parseObject(AppHost.serverGet("m/super_explore_index2"))
				.getJSONObject("recommendAlbums").getJSONArray("list").getJSONObject(0);
		AppHost.serverGet("mobile/api/1/feed/block/create?" + session() + "&albumId=" + album.getString("albumId"));
		openSettings(main);
		tapRow(R.id.othersetting_list, 6);
		View row = null;
		for (int i = 0; i < 10 && row == null; i++) {
			AppHost.pump();
			row = findText(AppHost.top().getWindow().getDecorView(), album.getString("title"));
		}
		AppHost.tap(((View) row.getParent()).findViewById(R.id.recycle_action));
		assertEquals("已恢复，该专辑的动态会重新出现", toast("已恢复"));
		String blocked = AppHost.serverGet("mobile/api/1/feed/block/list?" + session());
		assertEquals(0, JSON.parseObject(blocked).getJSONArray("datas").size());
	}

	@Test
	public void helpAndAboutShowTheirPagesAndTheAppsVersion() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		openSettings(main);
		tapRow(R.id.aboutsetting_list, 1);
		WebView help = (WebView) shown(R.id.help);
		String version = main.getPackageManager().getPackageInfo(main.getPackageName(), 0).versionName;
		String url = shadowOf(help).getLastLoadedUrl();
		assertTrue(url, url.contains("/helpCenter.html?") && url.endsWith("&version=" + version));
		AppHost.back();
		tapRow(R.id.aboutsetting_list, 2);
		assertEquals(version, ((TextView) shown(R.id.txt_version)).getText().toString());
	}

	@Test
	public void meTabShowsTheUsersPointsFromTheServer() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		AppHost.tap(shown(R.id.myspace_my_points));
		int points = JSON.parseObject(AppHost.serverGet("mobile/api1/point/query?" + session())).getIntValue("point");
		assertEquals("我的分数:" + points, textOnceSet((TextView) shown(R.id.my_score_tv), "我的分数:" + points));
	}

	/** The shown text view under the given one holding exactly this text. */
	private static View findText(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void setAsRingtoneRegistersTheSoundAsThePhonesRingtone() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		playHotSound(main);
		String title = ((TextView) shown(R.id.sound_title)).getText().toString();
		AppHost.tap(shown(R.id.bottom_menu_more));
		tapDialogRow(2);
		assertEquals("已將\"" + title + "\"设为手机铃声", toast("铃声"));
		Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(main, RingtoneManager.TYPE_RINGTONE);
		Cursor row = main.getContentResolver().query(ringtone, new String[] {MediaStore.MediaColumns.TITLE,
				MediaStore.Audio.AudioColumns.IS_RINGTONE}, null, null, null);
		assertTrue(row.moveToFirst());
		assertEquals(title, row.getString(0));
		assertEquals(1, row.getInt(1));
		File[] downloaded = new File(StorageUtils.getRingtoneDir()).listFiles();
		assertEquals(1, downloaded.length);
		assertArrayEquals(FileUtils.readFileToByteArray(downloaded[0]),
				IOUtils.toByteArray(main.getContentResolver().openInputStream(ringtone)));
	}
}
