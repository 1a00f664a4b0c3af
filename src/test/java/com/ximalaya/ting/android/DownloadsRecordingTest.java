package com.ximalaya.ting.android;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.recording.RecordingSaveActivity;
import com.ximalaya.ting.android.activity.recording.RecordingUpLoadActivity;
import com.ximalaya.ting.android.adapter.DownloadedSoundListAdapter;
import com.ximalaya.ting.android.adapter.SoundsAlbumAdapter;
import com.ximalaya.ting.android.adapter.SoundsDownloadAdapter;
import com.ximalaya.ting.android.adapter.SoundsDownloadForAlbumAdapter;
import com.ximalaya.ting.android.adapter.userspace.SoundListAdapter;
import com.ximalaya.ting.android.fragment.download.SortDownloadSoundFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.model.personal_info.LoginInfoModel;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.model.sound.RecordingModel;
import com.ximalaya.ting.android.model.upload.UploadThread;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Downloads (下载听), recording and my published sounds, as a user reaches them from the app's start. */
@RunWith(AppTestRunner.class)
public class DownloadsRecordingTest {

	@Before
	public void loggedOut() {
		UserInfoMannage.getInstance().setUser(null);
	}

	private static String shown(View view) {
		return AppHost.shownText(view);
	}

	private static View root() {
		return AppHost.top().getWindow().getDecorView();
	}

	/** The shown list whose adapter (unwrapped from headers) is of the type. */
	private static ListView list(View view, Class<?> adapterType) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof ListView) {
			if (adapterType.isInstance(items((ListView) view))) {
				return (ListView) view;
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				ListView found = list(((ViewGroup) view).getChildAt(i), adapterType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list's adapter, without its header and footer rows. */
	private static Adapter items(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The list row showing the adapter's item at index (made by the list's adapter when not laid out). */
	private static View row(ListView list, int index) {
		int position = list.getHeaderViewsCount() + index;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (list.getFirstVisiblePosition() + i == position && list.getChildAt(i).getTag() != null) {
				return list.getChildAt(i);
			}
		}
		return items(list).getView(index, null, list);
	}

	/** Opens the first recommended album on Discover and returns its sound list, loaded. */
	private static ListView openRecommendedAlbum() throws Exception {
		AppHost.tap(root().findViewById(R.id.recommend_album_item));
		assertTrue(await(() -> list(root(), SoundsAlbumAdapter.class) != null
				&& !items(list(root(), SoundsAlbumAdapter.class)).isEmpty()));
		return list(root(), SoundsAlbumAdapter.class);
	}

	private static MainTabActivity2 openDownloads(MainTabActivity2 main) {
		main.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
		AppHost.pump();
		return main;
	}

	/** Pumps until the download list holds count finished sounds (at most 20 s). */
	private static List<DownloadTask> awaitFinished(int count) {
		long end = System.currentTimeMillis() + 20000;
		List<DownloadTask> finished;
		do {
			AppHost.pump();
			finished = DownloadHandler.getInstance(RuntimeEnvironment.getApplication()).getFinishedTasks();
		} while (finished.size() < count && System.currentTimeMillis() < end);
		return finished;
	}

	@Test
	public void twoSoundsDownloadedFromAnAlbumsRowsEqualTheServersAndAreListed() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		List<DownloadTask> finished = download(2);
		assertEquals(2, finished.size());
		String text = shownOnce(openDownloads(main).getWindow().getDecorView(), finished.get(0).title,
				finished.get(1).title);
		for (DownloadTask task : finished) {
			File file = DownloadHandler.getInstance(main).getDownloadFile(task);
			assertArrayEquals(AppHost.bytesAt(task.downLoadUrl), Files.readAllBytes(file.toPath()));
			assertTrue(text, text.contains(task.title));
		}
	}

	/** Lets the app run for ms of real time (for what keeps it busy, as recording and playing do). */
	private static void runFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** Pumps until the check holds (at most 45 s, for a busy machine). */
	private static boolean await(java.util.concurrent.Callable<Boolean> check) throws Exception {
		long end = System.currentTimeMillis() + 45000;
		do {
			AppHost.pump();
			if (check.call()) {
				return true;
			}
		} while (System.currentTimeMillis() < end);
		return false;
	}

	/** The text shown under the view once it holds each of the parts (the app loads lists in the background). */
	private static String shownOnce(View view, String... parts) throws Exception {
		await(() -> {
			String text = shown(view);
			for (String part : parts) {
				if (!text.contains(part)) {
					return false;
				}
			}
			return true;
		});
		return shown(view);
	}

	/** My sounds on the server, as the logged-in user asks for them. */
	private static String myTracksOnServer() throws Exception {
		LoginInfoModel me = UserInfoMannage.getInstance().getUser();
		return AppHost.serverGet("mobile/my_tracks?uid=" + me.uid + "&token=" + me.token);
	}

	/**
	 * Records about a second from the Me tab's record button (its progress bar shown once stopped),
	 * listens to it, and saves it.
	 */
	private static void recordAndSave(MainTabActivity2 main) {
		AppHost.tap(main.findViewById(R.id.record_button));
		View recorder = root();
		View button = recorder.findViewById(R.id.recoding_btn);
		button.performClick();
		runFor(1200);
		AppHost.tap(button);
		assertEquals(View.VISIBLE, recorder.findViewById(R.id.playProgress).getVisibility());
		button.performClick();
		runFor(300);
		String text = shown(recorder);
		assertTrue(text, text.contains(main.getString(R.string.recoding_status_3)));
		button.performClick();
		AppHost.tap(recorder.findViewById(R.id.recoding_save_btn));
	}

	@Test
	public void recordListenSaveAndUpload() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		recordAndSave(main);
		assertTrue(AppHost.top() instanceof RecordingSaveActivity);
		AppHost.tap(root().findViewById(R.id.next_img));
		assertTrue(AppHost.top() instanceof RecordingUpLoadActivity);
		EditText title = (EditText) root().findViewById(R.id.recodingname);
		title.setText("");
		AppHost.tap(root().findViewById(R.id.next_img));
		assertEquals("声音标题不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.top() instanceof RecordingUpLoadActivity);
		title.setText("清晨的鸟叫");
		AppHost.tap(root().findViewById(R.id.next_img));
		// the uploader holds the sound under its new title; it reaches the server once my sounds starts the uploader
		assertTrue(await(() -> myTracksOnServer().contains("清晨的鸟叫")
				|| UploadThread.getInstance(main).getUploadQueue().peek() != null
				&& "清晨的鸟叫".equals(UploadThread.getInstance(main).getUploadQueue().peek().title)));
	}

	/** Taps the list's row showing the adapter's item at index. */
	private static void tapRow(ListView list, int index) {
		int position = list.getHeaderViewsCount() + index;
		list.performItemClick(row(list, index), position, list.getItemIdAtPosition(position));
		AppHost.pump();
	}

	/** Picks the item of the menu on show (a bottom list of choices). */
	private static void pickFromMenu(String item) {
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.more_list);
		for (int i = 0; i < choices.getCount(); i++) {
			if (item.equals(choices.getItemAtPosition(i))) {
				choices.performItemClick(choices.getChildAt(i), i, i);
				AppHost.pump();
				return;
			}
		}
		throw new AssertionError("no " + item);
	}

	@Test
	public void myPublishedSoundsPlayOneUploadAPendingRecordingAndDeleteAnother() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		AppHost.tap(main.findViewById(R.id.myspace_sound));
		AppHost.back();
		for (int i = 0; i < 2; i++) {
			recordAndSave(main);
			while (AppHost.top() != main) {
				AppHost.back();
			}
		}
		AppHost.tap(main.findViewById(R.id.myspace_sound));
		ListView sounds = list(root(), SoundListAdapter.class);
		List<RecordingModel> rows = ((SoundListAdapter) items(sounds)).getData();
		assertTrue(await(() -> rows.size() > 2 && rows.get(2).processState != 0));
		assertEquals(2, UploadThread.getInstance(main).getNoUploadQueue().size());
		RecordingModel pending = rows.get(0);
		RecordingModel other = rows.get(1);
		assertEquals(0, pending.processState);
		assertEquals(0, other.processState);
		RecordingModel published = rows.get(2);
		tapRow(sounds, 2);
		assertEquals(published.trackId, PlayListControl.getPlayListManager().getCurSound().trackId);
		AppHost.back();

		tapRow(sounds, 0);
		pickFromMenu("删除");
		assertTrue(rows.indexOf(pending) < 0);
		assertEquals(other, rows.get(0));
		assertEquals(1, UploadThread.getInstance(main).getNoUploadQueue().size());

		tapRow(sounds, 0);
		pickFromMenu("上传");
		assertTrue(AppHost.top() instanceof RecordingSaveActivity);
		AppHost.tap(root().findViewById(R.id.next_img));
		((EditText) root().findViewById(R.id.recodingname)).setText("午后的雨声");
		AppHost.tap(root().findViewById(R.id.next_img));
		assertTrue(await(() -> myTracksOnServer().contains("午后的雨声")));
	}

	/** The device's network: Wi-Fi, mobile data, or none (null). */
	private static void network(Integer type) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(type == null ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** Taps the button of the alert dialog on show. */
	private static void answer(String button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
			if (dialog.getButton(which) != null && button.equals(dialog.getButton(which).getText().toString())) {
				AppHost.tap(dialog.getButton(which));
				return;
			}
		}
		throw new AssertionError("no " + button);
	}

	@Test
	public void onMobileDataTheWifiOnlyPromptHoldsOneDownloadAndContinuesAnotherAfterTheSwitch() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		ListView sounds = openRecommendedAlbum();
		List<AlbumSoundModel> items = ((SoundsAlbumAdapter) items(sounds)).getData();
		network(ConnectivityManager.TYPE_MOBILE);
		AppHost.tap(row(sounds, 0).findViewById(R.id.btn));
		answer("暂不切换");
		AppHost.tap(row(sounds, 1).findViewById(R.id.btn));
		answer("立即切换");
		answer("继续下载");
		List<DownloadTask> finished = awaitFinished(1);
		assertEquals(1, finished.size());
		assertEquals(items.get(1).trackId, finished.get(0).trackId);
		AppHost.back();
		String text = shownOnce(openDownloads(main).getWindow().getDecorView(), "下载中(1)", "已下载占用");
		assertTrue(text, text.contains("下载中(1)"));
		long usedMb = DownloadHandler.getInstance(main).getDownloadFile(finished.get(0)).length() / 1024 / 1024;
		assertTrue(text, text.contains("已下载占用" + usedMb + "M，剩余可用空间"));
	}

	/** Long-presses the list's row showing the adapter's item at index. */
	private static void longPressRow(ListView list, int index) {
		int position = list.getHeaderViewsCount() + index;
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, index), position, list.getItemIdAtPosition(position));
		AppHost.pump();
	}

	/** Starts downloads of the album's first count sounds on mobile data, each held at the Wi-Fi-only prompt. */
	private static List<AlbumSoundModel> holdDownloads(ListView sounds, int count) throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		for (int i = 0; i < count; i++) {
			AppHost.tap(row(sounds, i).findViewById(R.id.btn));
			answer("暂不切换");
		}
		network(ConnectivityManager.TYPE_WIFI);
		return ((SoundsAlbumAdapter) items(sounds)).getData();
	}

	private static long[] trackIds(List<DownloadTask> tasks) {
		long[] ids = new long[tasks.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = tasks.get(i).trackId;
		}
		java.util.Arrays.sort(ids);
		return ids;
	}

	@Test
	public void unfinishedDownloadsResumedDeletedAndAllStarted() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		List<AlbumSoundModel> album = holdDownloads(openRecommendedAlbum(), 3);
		AppHost.back();
		openDownloads(main);
		AppHost.tap(main.findViewById(R.id.download_tab_unfinished));
		ListView unfinished = list(root(), SoundsDownloadAdapter.class);
		List<DownloadTask> tasks = DownloadHandler.getInstance(main).getSortedUnfinishedDownloadList();
		assertEquals(3, tasks.size());
		assertTrue(await(() -> items(unfinished).getCount() == 3));
		network(null);
		tapRow(unfinished, 0);
		assertEquals("没有检测到可用网络，请连接网络再试", ShadowToast.getTextOfLatestToast());
		assertEquals(0, DownloadHandler.getInstance(main).getFinishedTasks().size());
		network(ConnectivityManager.TYPE_WIFI);
		tapRow(unfinished, 0);
		assertArrayEquals(new long[] {tasks.get(0).trackId}, trackIds(awaitFinished(1)));
		longPressRow(unfinished, 0);
		answer("确定");
		AppHost.tap(unfinished.findViewById(R.id.batch_resume));
		assertArrayEquals(trackIds(java.util.Arrays.asList(tasks.get(0), tasks.get(2))), trackIds(awaitFinished(2)));
		assertEquals(0, DownloadHandler.getInstance(main).getIncompleteTaskCount());
	}

	/** Downloads the album's first count sounds from their rows, awaits them and returns to the main screen. */
	private static List<DownloadTask> download(int count) throws Exception {
		ListView sounds = openRecommendedAlbum();
		for (int i = 0; i < count; i++) {
			AppHost.tap(row(sounds, i).findViewById(R.id.btn));
		}
		List<DownloadTask> finished = awaitFinished(count);
		AppHost.back();
		return finished;
	}

	private static List<DownloadTask> shownTasks(ListView list) {
		List<DownloadTask> tasks = new java.util.ArrayList<DownloadTask>();
		for (int i = 0; i < items(list).getCount(); i++) {
			tasks.add((DownloadTask) items(list).getItem(i));
		}
		return tasks;
	}

	@Test
	public void downloadedSoundsPlayedSortedAndCleared() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		List<DownloadTask> finished = download(2);
		openDownloads(main);
		ListView list = list(root(), DownloadedSoundListAdapter.class);
		assertTrue(await(() -> items(list).getCount() == 2));
		List<DownloadTask> shown = shownTasks(list);
		tapRow(list, 1);
		assertEquals(shown.get(1).trackId, PlayListControl.getPlayListManager().getCurSound().trackId);
		assertTrue(await(() -> LocalMediaService.getInstance().isPlaying()));
		AppHost.back();

		AppHost.tap(list.findViewById(R.id.batch_pause));
		SortDownloadSoundFragment sort = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof SortDownloadSoundFragment) {
				sort = (SortDownloadSoundFragment) f;
			}
		}
		sort.drop(0, 1);
		AppHost.tap(root().findViewById(R.id.sort_finish));
		assertTrue(await(() -> shownTasks(list(root(), DownloadedSoundListAdapter.class)).get(0).trackId == shown.get(1).trackId));
		List<DownloadTask> sorted = shownTasks(list(root(), DownloadedSoundListAdapter.class));
		assertEquals(shown.get(1).trackId, sorted.get(0).trackId);
		assertEquals(shown.get(0).trackId, sorted.get(1).trackId);

		File file = DownloadHandler.getInstance(main).getDownloadFile(finished.get(0));
		assertTrue(file.exists());
		AppHost.tap(list.findViewById(R.id.clear_all));
		answer("一键清空");
		shownOnce(root(), "你还没有下载过声音");
		assertEquals(0, DownloadHandler.getInstance(main).getFinishedTasks().size());
		assertTrue(!file.exists());
	}

	@Test
	public void downloadedAlbumsAndAnAlbumsSoundsInBothOrders() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		List<DownloadTask> finished = download(2);
		openDownloads(main);
		AppHost.tap(main.findViewById(R.id.download_tab_albums));
		ListView albums = list(root(), SoundsDownloadForAlbumAdapter.class);
		shownOnce(albums, finished.get(0).albumName);
		assertEquals(1, items(albums).getCount());
		tapRow(albums, 0);
		ListView sounds = (ListView) root().findViewById(R.id.downloadalbum_title_list);
		shownOnce(root(), "2条声音");
		long[] first = {shownTasks(sounds).get(0).trackId, shownTasks(sounds).get(1).trackId};
		assertTrue(shownTasks(sounds).get(0).orderNum <= shownTasks(sounds).get(1).orderNum);
		AppHost.tap(sounds.findViewById(R.id.order_tv));
		await(() -> shownTasks(sounds).get(0).trackId == first[1]);
		assertArrayEquals(new long[] {first[1], first[0]},
				new long[] {shownTasks(sounds).get(0).trackId, shownTasks(sounds).get(1).trackId});
		AppHost.tap(sounds.findViewById(R.id.order_tv));
		await(() -> shownTasks(sounds).get(0).trackId == first[0]);
		assertArrayEquals(first, new long[] {shownTasks(sounds).get(0).trackId, shownTasks(sounds).get(1).trackId});
	}

	@Test
	public void downloadFromThePlayerTheSameSoundTwice() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		ListView sounds = openRecommendedAlbum();
		AlbumSoundModel sound = ((SoundsAlbumAdapter) items(sounds)).getData().get(0);
		tapRow(sounds, 0);
		View download = root().findViewById(R.id.bottom_menu_download);
		AppHost.tap(download);
		List<DownloadTask> finished = awaitFinished(1);
		assertEquals(1, finished.size());
		assertEquals(sound.trackId, finished.get(0).trackId);
		AppHost.tap(download);
		assertEquals(main.getString(R.string.download_duplicate), ShadowToast.getTextOfLatestToast());
		assertEquals(1, DownloadHandler.getInstance(main).getDownloadPageList().size());
	}

	private static int myPoints() throws Exception {
		LoginInfoModel me = UserInfoMannage.getInstance().getUser();
		return JSON.parseObject(AppHost.serverGet("mobile/api1/point/query?uid=" + me.uid + "&token=" + me.token))
				.getIntValue("point");
	}

	@Test
	public void theWholeAlbumDownloadedForPoints() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		main.mTabHost.getTabWidget().getChildTabViewAt(0).performClick();
		AppHost.pump();
		int points = myPoints();
		ListView sounds = openRecommendedAlbum();
		long albumId = ((SoundsAlbumAdapter) items(sounds)).getData().get(0).albumId;
		int count = JSON.parseObject(AppHost.serverGet("mobile/album/track?pageSize=100&albumId=" + albumId))
				.getJSONObject("tracks").getJSONArray("list").size();
		AppHost.tap(root().findViewById(R.id.download_album));
		AppHost.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_yuanjia_download));
		answer("确认");
		assertEquals(count, awaitFinished(count).size());
		assertEquals(points - Math.max(5, count), myPoints());
	}

	/**
	 * The user leaves the app through its exit prompt and starts it again: the system's part of a new
	 * process (the application created again) is what the host lacks.
	 */
	private static MainTabActivity2 restart() {
		AppHost.back();
		answer(AppHost.top().getString(R.string.exit_title));
		RuntimeEnvironment.getApplication().onCreate();
		return AppHost.launch();
	}

	@Test
	public void housekeepingAtStartDropsTheRowOfADeletedFileWithItsNotice() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		List<DownloadTask> finished = download(2);
		assertTrue(DownloadHandler.getInstance(main).getDownloadFile(finished.get(0)).delete());
		main = restart();
		assertTrue(await(() -> MyApplication.activityState != -1));
		openDownloads(main);
		String text = shown(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView());
		assertTrue(text, text.contains(main.getString(R.string.download_alert_content_partly_miss)));
		answer(main.getString(R.string.download_alert_button_name_confirm));
		assertTrue(await(() -> items(list(root(), DownloadedSoundListAdapter.class)).getCount() == 1));
		List<DownloadTask> shown = shownTasks(list(root(), DownloadedSoundListAdapter.class));
		assertEquals(1, shown.size());
		assertEquals(finished.get(1).trackId, shown.get(0).trackId);
	}
}
