package com.ximalaya.ting.android;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.login.WelcomeActivity;
import com.ximalaya.ting.android.activity.report.ReportActivity;
import com.ximalaya.ting.android.activity.share.PlayShareActivity;
import com.ximalaya.ting.android.activity.play.SoundInfoActivity;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.model.album.RecommendAlbumModel;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.service.play.TingMediaPlayer;
import com.ximalaya.ting.android.transaction.http.DownloadFile;
import com.ximalaya.ting.android.transaction.http.StreamProxy;
import com.ximalaya.ting.android.util.ToolUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recommended album opened from Discover, its sounds played, and what the player offers. */
@RunWith(AppTestRunner.class)
public class AlbumPlayerTest {

	/** The album opened, as Discover tagged it. */
	private long albumId;

	@Before
	public void loggedOut() {
		UserInfoMannage.getInstance().setUser(null);
	}

	/** The shown view with this id on top (the last one drawn), or null. */
	private static View shown(int id) {
		List<View> all = new ArrayList<View>();
		collect(AppHost.top().getWindow().getDecorView(), id, all);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	private static void collect(View view, int id, List<View> out) {
		if (!view.isShown()) {
			return;
		}
		if (view.getId() == id) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), id, out);
			}
		}
	}

	private static String text(int id) {
		View view = shown(id);
		return view == null ? null : ((TextView) view).getText().toString();
	}

	private static String screenText() {
		return AppHost.shownText(AppHost.top().getWindow().getDecorView());
	}

	/** Runs the app until the condition holds (at most 45 s, for a loaded machine). */
	private static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 45000;
		AppHost.pump();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			AppHost.pump();
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("timed out on\n" + AppHost.screen(AppHost.top().getWindow().getDecorView()) + "toast "
				+ ShadowToast.getTextOfLatestToast() + "\ndialog " + (dialog == null || !dialog.isShowing() ? null
				: AppHost.screen(dialog.getWindow().getDecorView())), condition.getAsBoolean());
	}

	/** From the start, the first recommended album on Discover, its first page of sounds loaded. */
	private ListView openAlbum() {
		AppHost.launch();
		return openAlbumFromDiscover();
	}

	/** Logged in as 小听 first, then the album as openAlbum opens it. */
	private ListView openAlbumLoggedIn() {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		main.mTabHost.getTabWidget().getChildTabViewAt(0).performClick();
		AppHost.pump();
		return openAlbumFromDiscover();
	}

	private ListView openAlbumFromDiscover() {
		return openAlbumFromDiscover(0);
	}

	private ListView openAlbumFromDiscover(int index) {
		List<View> items = new ArrayList<View>();
		collect(AppHost.top().getWindow().getDecorView(), R.id.recommend_album_item, items);
		albumId = ((RecommendAlbumModel) items.get(index).getTag()).id;
		AppHost.tap(items.get(index));
		await(() -> shown(R.id.sound_name) != null);
		return (ListView) shown(R.id.listview);
	}

	/** The album's sounds the list holds, in order. */
	private static List<AlbumSoundModel> sounds(ListView list) {
		List<AlbumSoundModel> sounds = new ArrayList<AlbumSoundModel>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof AlbumSoundModel) {
				sounds.add((AlbumSoundModel) adapter.getItem(i));
			}
		}
		return sounds;
	}

	/** Taps the album's sound at this index and waits for the player to play it. */
	private static void play(ListView list, int index) {
		long trackId = sounds(list).get(index).trackId;
		list.performItemClick(null, list.getHeaderViewsCount() + index, 0);
		await(() -> shown(R.id.play_progress_bar) != null && playing() && current() == trackId);
	}

	private static boolean playing() {
		return LocalMediaService.getInstance() != null && LocalMediaService.getInstance().getMediaPlayerState() == 4;
	}

	private static long current() {
		return PlayListControl.getPlayListManager().getCurSound() == null ? -1
				: PlayListControl.getPlayListManager().getCurSound().trackId;
	}

	/** Drags the player's seek bar to this point (ms). */
	private static void seek(int ms) {
		SeekBar bar = (SeekBar) shown(R.id.play_progress_bar);
		await(() -> bar.getMax() > 0);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(ms);
		listener.onStopTrackingTouch(bar);
		AppHost.pump();
	}

	/** The list's footer that loads more. */
	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		for (int i = adapter.getCount() - 1; i >= 0; i--) {
			View view = adapter.getView(i, null, list);
			if (view.findViewById(R.id.property_loading) != null) {
				return view;
			}
		}
		return null;
	}

	/** Lets the app run on for this long, as a user waits. */
	private static void pumpFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			AppHost.pump();
		}
	}

	/** The dialog on top, once one shows. */
	private static Dialog dialog() {
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** The dialog's button with this text. */
	private static View button(Dialog dialog, String label) {
		for (int id : new int[] { android.R.id.button1, android.R.id.button2, android.R.id.button3 }) {
			View button = dialog.findViewById(id);
			if (button != null && label.equals(((TextView) button).getText().toString())) {
				return button;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/** Picks a row of the share picker (its names as shown) and waits for the share screen. */
	private static PlayShareActivity shareTo(String name) {
		Dialog picker = dialog();
		ListView targets = (ListView) picker.findViewById(R.id.playshare_list);
		for (int i = 0; i < targets.getAdapter().getCount(); i++) {
			View row = targets.getAdapter().getView(i, null, targets);
			if (name.equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
				targets.performItemClick(row, i, i);
			}
		}
		await(() -> AppHost.top() instanceof PlayShareActivity);
		return (PlayShareActivity) AppHost.top();
	}

	/** On the report screen: the server's reasons for this kind are listed; the first is sent. */
	private static void reportFirstReason(int type) throws Exception {
		await(() -> AppHost.top() instanceof ReportActivity);
		ReportActivity report = (ReportActivity) AppHost.top();
		JSONArray reasons = JSON.parseObject(AppHost.serverGet("mobile/report/property?reportType=" + type))
				.getJSONArray("data");
		ListView list = (ListView) report.findViewById(R.id.report_list);
		await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == reasons.size());
		assertTrue(AppHost.shownText(list), AppHost.shownText(list).contains(reasons.getJSONObject(0).getString("title")));
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		AppHost.tap(report.findViewById(R.id.report_submit));
		await(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
	}

	private JSONObject serverTracks(boolean asc) throws Exception {
		return JSON.parseObject(AppHost.serverGet("mobile/album/track?albumId=" + albumId + "&isAsc=" + asc
				+ "&pageId=1&pageSize=100")).getJSONObject("tracks");
	}

	private static List<String> titles(List<AlbumSoundModel> sounds) {
		List<String> titles = new ArrayList<String>();
		for (AlbumSoundModel sound : sounds) {
			titles.add(sound.title);
		}
		return titles;
	}

	private static List<String> titles(JSONArray list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			titles.add(list.getJSONObject(i).getString("title"));
		}
		return titles;
	}

	@Test
	public void albumLoadsMoreSortsAndPlaysTwoOfItsSounds() throws Exception {
		ListView list = openAlbum();
		JSONObject asc = serverTracks(true);
		List<String> all = titles(asc.getJSONArray("list"));
		assertEquals(all.subList(0, 15), titles(sounds(list)));
		assertTrue(text(R.id.sound_count), text(R.id.sound_count).contains(String.valueOf(asc.getIntValue("totalCount"))));
		footer(list).performClick();
		await(() -> sounds(list).size() == all.size());
		assertEquals(all, titles(sounds(list)));

		AppHost.tap(shown(R.id.sort));
		List<String> desc = titles(serverTracks(false).getJSONArray("list"));
		await(() -> titles(sounds(list)).equals(desc.subList(0, 15)));

		play(list, 0);
		assertEquals(desc.get(0), text(R.id.sound_title));
		AppHost.back();
		play(list, 2);
		assertEquals(desc.get(2), text(R.id.sound_title));
	}

	@Test
	public void collectAsksALoggedOutUserToLogInThenCollects() throws Exception {
		openAlbum();
		AppHost.tap(shown(R.id.collect_album));
		assertTrue(AppHost.top() instanceof LoginActivity);
		((EditText) AppHost.top().findViewById(R.id.lg_name_etext)).setText("ting@example.com");
		((EditText) AppHost.top().findViewById(R.id.lg_pwd_etext)).setText("123456");
		AppHost.tap(AppHost.top().findViewById(R.id.lg_btn));
		await(() -> AppHost.top() instanceof MainTabActivity2 && UserInfoMannage.hasLogined());
		AppHost.back();
		int index = 0;
		while (serverStatus(albumOnDiscover(index)) == 1) {
			index++;
		}
		openAlbumFromDiscover(index);
		AppHost.tap(shown(R.id.collect_album));
		assertEquals("已收藏", text(R.id.collect_album_txt));
		await(() -> serverStatus(albumId) == 1);
		AppHost.tap(shown(R.id.collect_album));
		assertEquals("收藏", text(R.id.collect_album_txt));
		await(() -> serverStatus(albumId) == 0);
	}

	/** The id of the recommended album at this place on Discover. */
	private static long albumOnDiscover(int index) {
		List<View> items = new ArrayList<View>();
		collect(AppHost.top().getWindow().getDecorView(), R.id.recommend_album_item, items);
		return ((RecommendAlbumModel) items.get(index).getTag()).id;
	}

	/** Whether 小听 has collected the album, as the server holds it. */
	private static int serverStatus(long album) {
		try {
			return JSON.parseObject(AppHost.serverGet("m/album_subscribe_status?uid=1&album_ids=" + album))
					.getJSONObject("status").getIntValue(String.valueOf(album));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void downloadTheWholeAlbumForPoints() throws Exception {
		ListView list = openAlbumLoggedIn();
		int points = JSON.parseObject(AppHost.serverGet("mobile/api1/point/query?uid=1")).getIntValue("point");
		int price = Math.max(5, serverTracks(true).getIntValue("totalCount"));
		AppHost.tap(shown(R.id.download_album));
		Dialog offer = dialog();
		assertEquals(String.valueOf(points), ((TextView) offer.findViewById(R.id.text_now_score)).getText().toString());
		assertEquals(String.valueOf(price), ((TextView) offer.findViewById(R.id.text_need_score)).getText().toString());
		AppHost.tap(offer.findViewById(R.id.dialog_yuanjia_download));
		AppHost.tap(button(dialog(), "确认"));
		await(() -> {
			try {
				return JSON.parseObject(AppHost.serverGet("mobile/api1/point/query?uid=1")).getIntValue("point") == points - price;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		AppHost.tap(shown(R.id.back_img));
		MainTabActivity2 main = (MainTabActivity2) AppHost.top();
		main.mTabHost.getTabWidget().getChildTabViewAt(1).performClick();
		await(() -> screenText().contains(sounds(list).get(0).title));
	}

	@Test
	public void moreMenuSharesAndReportsTheAlbum() throws Exception {
		openAlbumLoggedIn();
		String title = text(R.id.title_tv);
		AppHost.tap(shown(R.id.more));
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppHost.tap(menu.getContentView().findViewById(R.id.share));
		PlayShareActivity share = shareTo("QQ空间");
		JSONObject content = JSON.parseObject(AppHost.serverGet("mobile/album/share/content?uid=1&tpName=qzone&albumId=" + albumId));
		assertEquals("分享到QQ空间", ((TextView) share.findViewById(R.id.top_tv)).getText().toString());
		assertTrue(title, ((TextView) share.findViewById(R.id.et_send_comment)).getText().toString().contains(content.getString("content")));
		AppHost.back();
		AppHost.tap(shown(R.id.more));
		menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppHost.tap(menu.getContentView().findViewById(R.id.report));
		reportFirstReason(2);
	}

	@Test
	public void anchorRelatedAlbumsAndIntro() throws Exception {
		openAlbum();
		JSONObject album = JSON.parseObject(AppHost.serverGet("mobile/album/track?albumId=" + albumId)).getJSONObject("album");
		AppHost.tap(shown(R.id.nick_name));
		JSONObject anchor = JSON.parseObject(AppHost.serverGet("mobile/homePage?toUid=" + album.getLongValue("uid")));
		await(() -> screenText().contains(anchor.getString("personDescribe")));
		AppHost.back();
		AppHost.tap(shown(R.id.related_album));
		JSONArray albums = JSON.parseObject(AppHost.serverGet("mobile/user/album?toUid=" + album.getLongValue("uid"))).getJSONArray("list");
		await(() -> screenText().contains(albums.getJSONObject(albums.size() - 1).getString("title")));
		AppHost.back();
		AppHost.tap(shown(R.id.album_intro));
		await(() -> screenText().contains(album.getString("intro")));
	}

	@Test
	public void playPauseSeekNextAndPrevious() throws Exception {
		ListView list = openAlbum();
		List<AlbumSoundModel> sounds = sounds(list);
		play(list, 1);
		seek(6000);
		SeekBar bar = (SeekBar) shown(R.id.play_progress_bar);
		await(() -> bar.getProgress() >= 6000);
		AppHost.tap(shown(R.id.player_btn));
		assertEquals(5, LocalMediaService.getInstance().getMediaPlayerState());
		int at = bar.getProgress();
		AppHost.pump();
		assertEquals(at, bar.getProgress());
		AppHost.tap(shown(R.id.player_btn));
		await(AlbumPlayerTest::playing);

		AppHost.tap(shown(R.id.next_btn));
		await(() -> current() == sounds.get(2).trackId && playing());
		assertEquals(sounds.get(2).title, text(R.id.sound_title));
		pumpFor(2000);
		AppHost.tap(shown(R.id.preced_btn));
		await(() -> current() == sounds.get(1).trackId && playing());
		assertEquals(sounds.get(1).title, text(R.id.sound_title));
	}

	/** Opens the player's ⋯ menu and picks its row at this place. */
	private static void moreMenu(int row) {
		AppHost.tap(shown(R.id.bottom_menu_more));
		ListView rows = (ListView) dialog().findViewById(R.id.more_list);
		rows.performItemClick(null, row, row);
		AppHost.pump();
	}

	@Test
	public void playModeCyclesFromTheMenu() throws Exception {
		ListView album = openAlbum();
		play(album, 0);
		for (String mode : new String[] { "单曲", "随机", "循环", "顺序" }) {
			moreMenu(0);
			assertEquals(AppHost.top().getString(R.string.str_play_mode_toast, mode), ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void likeAndUnlikeASound() throws Exception {
		ListView album = openAlbumLoggedIn();
		long trackId = sounds(album).get(1).trackId;
		play(album, 1);
		String relation = "mobile/track/relation?uid=1&trackIds=" + trackId;
		assertEquals(false, serverJson(relation).getJSONArray("data").getJSONObject(0).getBooleanValue("isLike"));
		await(() -> shown(R.id.like_count_tag) != null);
		AppHost.tap(shown(R.id.like_tv));
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			AppHost.tap(button(dialog(), "不同步"));
		}
		await(() -> serverJson(relation).getJSONArray("data").getJSONObject(0).getBooleanValue("isLike"));
		String likes = serverJson(relation).getJSONArray("data").getJSONObject(0).getString("likes");
		await(() -> likes.equals(text(R.id.like_count_tag)));
		AppHost.tap(shown(R.id.like_tv));
		AppHost.tap(button(dialog(), "确定"));
		await(() -> !serverJson(relation).getJSONArray("data").getJSONObject(0).getBooleanValue("isLike"));
	}

	@Test
	public void likeInThePlayerBeforeAnySoundPlayedKeepsTheAppRunning() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		AppHost.tap(main.findViewById(R.id.sound_cover_img));
		await(() -> shown(R.id.like_tv) != null);
		AppHost.tap(shown(R.id.like_tv));
		assertEquals(-1, current());
		assertTrue(shown(R.id.like_tv) != null && AppHost.top() == main);
	}

	private static JSONObject serverJson(String path) {
		try {
			return JSON.parseObject(AppHost.serverGet(path));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void shareASoundWithEditedText() throws Exception {
		ListView album = openAlbumLoggedIn();
		play(album, 0);
		AppHost.tap(shown(R.id.bottom_menu_share));
		PlayShareActivity share = shareTo("新浪微博");
		EditText text = (EditText) share.findViewById(R.id.et_send_comment);
		String content = serverJson("mobile/track/share/content?uid=1&tpName=tSina&trackId=" + sounds(album).get(0).trackId)
				.getString("content");
		assertTrue(text.getText().toString(), text.getText().toString().contains(content));
		text.setText("好听 " + text.getText());
		AppHost.tap(share.findViewById(R.id.next_img));
		await(() -> ShadowToast.showedToast("分享成功"));
	}

	@Test
	public void detailsAndTheSoundsAlbum() throws Exception {
		ListView album = openAlbum();
		play(album, 0);
		JSONObject detail = serverJson("mobile/track/detail?trackId=" + sounds(album).get(0).trackId);
		await(() -> shown(R.id.owner_summary) != null);
		AppHost.tap(shown(R.id.owner_summary));
		await(() -> AppHost.top() instanceof SoundInfoActivity);
		assertEquals(detail.getString("albumTitle"), ((TextView) AppHost.top().findViewById(R.id.album_title_tv)).getText().toString());
		assertEquals(detail.getString("intro"), ((TextView) AppHost.top().findViewById(R.id.intro_tv)).getText().toString());
		AppHost.back();
		moreMenu(1);
		await(() -> shown(R.id.player_detail) == null && detail.getString("albumTitle").equals(text(R.id.title_tv)));
	}

	@Test
	public void followTheUploader() throws Exception {
		ListView album = openAlbumLoggedIn();
		play(album, 0);
		long uid = serverJson("mobile/track/detail?trackId=" + sounds(album).get(0).trackId).getJSONObject("userInfo").getLongValue("uid");
		String page = "mobile/homePage?uid=1&toUid=" + uid;
		boolean before = serverJson(page).getBooleanValue("isFollowed");
		await(() -> shown(R.id.concern_container).getTag() != null);
		AppHost.tap(shown(R.id.concern_container));
		if (before) {
			AppHost.tap(button(dialog(), "确定"));
		}
		await(() -> serverJson(page).getBooleanValue("isFollowed") != before);
		assertEquals(before ? "关注" : "已关注", text(R.id.concern_btn));
	}

	@Test
	public void campaignPageOfASoundInACampaign() throws Exception {
		ListView album = openAlbum();
		int row = 0;
		while (serverJson("mobile/track/detail?trackId=" + sounds(album).get(row).trackId).getLongValue("activityId") == 0) {
			row++;
		}
		play(album, row);
		await(() -> shown(R.id.activity_name) != null);
		assertEquals("#夏日录音活动", text(R.id.activity_name));
		AppHost.tap(shown(R.id.activity_name));
		await(() -> shown(R.id.player_detail) == null && shown(R.id.web_view) != null);
		String url = shadowOf((android.webkit.WebView) shown(R.id.web_view)).getLastLoadedUrl();
		assertTrue(url, url.contains("activity-web/activity/12"));
	}

	@Test
	public void reportASound() throws Exception {
		ListView album = openAlbumLoggedIn();
		play(album, 0);
		moreMenu(3);
		reportFirstReason(0);
	}

	@Test
	public void bannerAdOpensItsPage() throws Exception {
		ListView album = openAlbum();
		play(album, 0);
		JSONObject ad = serverJson("ad/ting?name=comm_top").getJSONArray("data").getJSONObject(0);
		await(() -> shown(R.id.ad_image) != null);
		AppHost.tap(shown(R.id.ad_image));
		await(() -> AppHost.top() instanceof WebActivityNew);
		assertEquals(ad.getString("link"), AppHost.top().getIntent().getStringExtra("ExtraUrl"));
	}

	@Test
	public void coverViewerShowsTheSoundsCover() throws Exception {
		ListView album = openAlbum();
		play(album, 0);
		AppHost.tap(shown(R.id.sound_cover));
		PopupWindow viewer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(viewer.isShowing());
	}

	@Test
	public void notificationWhilePlaying() throws Exception {
		ListView album = openAlbum();
		play(album, 0);
		android.app.Notification notification = shadowOf(LocalMediaService.getInstance()).getLastForegroundNotification();
		View shown = notification.contentView.apply(AppHost.top(), null);
		assertEquals(sounds(album).get(0).title, ((TextView) shown.findViewById(R.id.txt_notifyMusicName)).getText().toString());
	}

	@Test
	public void linkOpensASoundByItsId() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		long album = serverJson("m/super_explore_index2").getJSONObject("recommendAlbums").getJSONArray("list")
				.getJSONObject(0).getLongValue("id");
		JSONObject track = serverJson("mobile/album/track?albumId=" + album).getJSONObject("tracks").getJSONArray("list")
				.getJSONObject(1);
		main.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("iting://open?msg_type=11&track_id="
				+ track.getLongValue("trackId")), main, WelcomeActivity.class));
		await(() -> playing() && track.getString("title").equals(text(R.id.sound_title)));
		assertEquals(track.getLongValue("trackId"), current());
	}

	@Test
	public void listenRecordsReachTheServer() throws Exception {
		ListView album = openAlbum();
		List<AlbumSoundModel> sounds = sounds(album);
		String detail = "mobile/track/detail?trackId=" + sounds.get(0).trackId;
		int plays = serverJson(detail).getIntValue("playtimes");
		play(album, 0);
		AppHost.tap(shown(R.id.next_btn));
		await(() -> playing() && current() == sounds.get(1).trackId);
		await(() -> serverJson(detail).getIntValue("playtimes") > plays);
	}

	@Test
	public void historyKeepsWhereASoundWasPaused() throws Exception {
		ListView list = openAlbum();
		AlbumSoundModel sound = sounds(list).get(0);
		play(list, 0);
		seek(7000);
		SeekBar bar = (SeekBar) shown(R.id.play_progress_bar);
		await(() -> bar.getProgress() >= 8000);
		AppHost.tap(shown(R.id.player_btn));
		int at = bar.getProgress() / 1000;
		AppHost.tap(shown(R.id.play_mode));
		String row = text(R.id.txt_lastPlay);
		assertTrue(row, row.contains(sound.title) && row.contains(String.format("(00:%02d)", at)));
	}

	/** The titles of the play list panel's rows, as its adapter draws them. */
	private static List<String> rowTitles(ListView panel) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < panel.getAdapter().getCount() - panel.getFooterViewsCount(); i++) {
			View row = panel.getAdapter().getView(i, null, panel);
			titles.add(((TextView) row.findViewById(R.id.sound_title)).getText().toString());
		}
		return titles;
	}

	@Test
	public void playListPanelPicksASoundAndReversesItsOrder() throws Exception {
		ListView album = openAlbum();
		play(album, 0);
		AppHost.tap(shown(R.id.play_list));
		ListView panel = (ListView) shown(R.id.play_listview);
		JSONArray listed = serverJson("mobile/api/1/feed/album/list?albumId=" + albumId + "&pageId=1&pageSize=30")
				.getJSONArray("data");
		await(() -> rowTitles(panel).equals(titles(listed)));
		AppHost.tap(((View) panel.getParent()).findViewById(R.id.sort));
		List<String> reversed = titles(listed);
		java.util.Collections.reverse(reversed);
		assertEquals(reversed, rowTitles(panel));
		JSONObject picked = listed.getJSONObject(listed.size() - 2); // the second row, once reversed
		panel.performItemClick(null, 1, 1);
		await(() -> playing() && current() == picked.getLongValue("trackId"));
		assertEquals(picked.getString("title"), text(R.id.sound_title));
	}

	/**
	 * The next start of the app's process, as the system makes it: the host has no process restart,
	 * and the application object stays, so the start runs its onCreate again (its dropped state, as
	 * the exit left it, is read back from storage as in a new process).
	 */
	private static void startProcess() {
		RuntimeEnvironment.getApplication().onCreate();
	}

	@Test
	public void playListKeptAtExitIsRestoredAtTheNextStart() throws Exception {
		ListView album = openAlbum();
		List<AlbumSoundModel> sounds = sounds(album);
		play(album, 2);
		AppHost.back();
		AppHost.back();
		AppHost.back();
		AppHost.tap(button(dialog(), "退出"));
		assertEquals(null, AppHost.top());
		assertEquals(-1, current());
		startProcess();
		MainTabActivity2 main = AppHost.launch();
		List<SoundInfo> kept = PlayListControl.getPlayListManager().playlist;
		assertEquals(sounds.size(), kept.size());
		for (int i = 0; i < sounds.size(); i++) {
			assertEquals(sounds.get(i).trackId, kept.get(i).trackId);
		}
		assertEquals(sounds.get(2).trackId, current());
		AppHost.tap(main.findViewById(R.id.sound_cover_img));
		await(() -> sounds.get(2).title.equals(text(R.id.sound_title)));
	}

	/** The play cache's files of this audio address, without their ending (.index, .chunk). */
	private static String cacheName(String url) {
		return new File(AppConstants.incompleteDir, ToolUtil.md5(url)).getPath();
	}

	/** The data the play cache holds for this audio address, once its index is written. */
	private static byte[] cached(String url) throws Exception {
		await(() -> new File(cacheName(url) + ".index").exists());
		return Files.readAllBytes(new File(cacheName(url) + ".chunk").toPath());
	}

	@Test
	public void proxyStreamsTheServersBytesAndListedSoundsArePreCached() throws Exception {
		ListView album = openAlbum();
		List<AlbumSoundModel> sounds = sounds(album);
		play(album, 0);
		AppHost.tap(shown(R.id.next_btn));
		await(() -> playing() && current() == sounds.get(1).trackId);
		String source = sounds.get(1).playUrl64;
		String local = Uri.parse("http://127.0.0.1:" + StreamProxy.peekInstance().getPort() + "/").buildUpon()
				.appendQueryParameter("streamUrl", source).build().toString();
		assertEquals(DataSource.toDataSource(local),
				shadowOf(TingMediaPlayer.getTingMediaPlayer(AppHost.top()).mediaplayer).getDataSource());
		assertFalse(new File(cacheName(source) + ".index").exists());
		byte[] served = AppHost.bytesAt(source);
		assertArrayEquals(served, AppHost.bytesAt(local));
		assertArrayEquals(served, cached(source));

		AppHost.back();
		album.setSelection(album.getHeaderViewsCount() + 2);
		String next = sounds.get(2).playUrl64;
		byte[] nextServed = AppHost.bytesAt(next);
		assertArrayEquals(Arrays.copyOf(nextServed, Math.min(nextServed.length, DownloadFile.SEGMENT_SIZE)), cached(next));
	}
}
