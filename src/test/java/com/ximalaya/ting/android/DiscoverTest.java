package com.ximalaya.ting.android;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.radio.LanRenRadioActivity;
import com.ximalaya.ting.android.activity.share.PlayShareActivity;
import com.ximalaya.ting.android.activity.share.BaseShareDialog;
import com.ximalaya.ting.android.fragment.ManageFragment;
import com.ximalaya.ting.android.fragment.findings.CategoryTagFragment;
import com.ximalaya.ting.android.fragment.findings.FindingHotAlbumListFragment;
import com.ximalaya.ting.android.fragment.album.AlbumFragment;
import com.ximalaya.ting.android.fragment.comments.CommentListFragment;
import com.ximalaya.ting.android.fragment.findings.FocusAlbumListFragmentNew;
import com.ximalaya.ting.android.fragment.findings.FocusPersonListFragmentNew;
import com.ximalaya.ting.android.fragment.findings.FocusSoundListFragment;
import com.ximalaya.ting.android.fragment.radio.RadioGuideFragment;
import com.ximalaya.ting.android.fragment.userspace.OtherSpaceFragment;
import com.ximalaya.ting.android.fragment.web.WebFragment;
import com.ximalaya.ting.android.fragment.zone.ZoneEntryFragment;
import com.ximalaya.ting.android.model.download.DownloadTask;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;
import com.ximalaya.ting.android.transaction.download.DownloadHandler;
import com.ximalaya.ting.android.view.listview.PullToRefreshListView;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Discover tab's screens, search, the in-app web page and the lazy radio, as a user reaches them. */
@RunWith(AppTestRunner.class)
public class DiscoverTest {

	@Before
	public void loggedOut() {
		UserInfoMannage.getInstance().setUser(null);
	}

	/** The screen on top of the main activity's fragment stack. */
	private static Fragment screen(MainTabActivity2 main) {
		return ((ManageFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_full))
				.getCurrentFragment();
	}

	private static String shown(View view) {
		return AppHost.shownText(view);
	}

	/** The shown view under root whose text (or description) is the given one. */
	private static View withText(View root, String text) {
		if (!root.isShown()) {
			return null;
		}
		if ((root instanceof TextView && text.equals(((TextView) root).getText().toString()))
				|| text.equals(String.valueOf(root.getContentDescription()))) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = withText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the list row that shows the text, as the user taps it. */
	private static void tapRow(AbsListView list, String text) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/**
	 * Runs the app until quiet, its window in touch mode as a user's taps leave it (performClick
	 * does not, and lists then keep a selection that scrolls them), then the frame the window
	 * still waits for (the host's paused frames leave a scheduled traversal pending, so lists
	 * filled late never lay out their rows).
	 */
	private static void settle() {
		AppHost.pump();
		try {
			Object root = AppHost.top().getWindow().getDecorView().getParent();
			java.lang.reflect.Method touchMode = root.getClass().getDeclaredMethod("ensureTouchModeLocally", boolean.class);
			touchMode.setAccessible(true);
			touchMode.invoke(root, true);
			java.lang.reflect.Field scheduled = root.getClass().getDeclaredField("mTraversalScheduled");
			scheduled.setAccessible(true);
			if ((Boolean) scheduled.get(root)) {
				java.lang.reflect.Method traversal = root.getClass().getDeclaredMethod("doTraversal");
				traversal.setAccessible(true);
				traversal.invoke(root);
				AppHost.pump();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The row of the list that shows the text, scrolling down to it as the user does. */
	private static View row(AbsListView list, String text) {
		list.setSelection(0);
		settle();
		for (int page = 0; page < 10; page++) {
			for (int i = 0; i < list.getChildCount(); i++) {
				if (withText(list.getChildAt(i), text) != null) {
					return list.getChildAt(i);
				}
			}
			list.setSelection(list.getLastVisiblePosition());
			settle();
		}
		throw new AssertionError("no row " + text + " in\n" + AppHost.screen(list));
	}

	/** The sound now in the player, once the app has loaded and started it. */
	private static com.ximalaya.ting.android.model.sound.SoundInfo playing() {
		for (int i = 0; i < 10 && PlayListControl.getPlayListManager().getCurSound() == null; i++) {
			AppHost.pump();
		}
		return PlayListControl.getPlayListManager().getCurSound();
	}

	/** Scrolls the list to its top, as the user does, and lets it show. */
	private static AbsListView fromTop(AbsListView list) {
		list.setSelection(0);
		settle();
		return list;
	}

	/** Swipes the Discover banners to the one with this title (the server's order) and taps it. */
	private static void tapBanner(MainTabActivity2 main, JSONArray banners, int index) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		while (pager.getCurrentItem() % banners.size() != index) {
			pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			AppHost.pump();
		}
		settle();
		for (int i = 0; i < 10 && withText(pager, banners.getJSONObject(index).getString("shortTitle")) == null; i++) {
			settle();
		}
		View banner = withText(pager, banners.getJSONObject(index).getString("shortTitle"));
		assertNotNull(AppHost.screen(pager), banner);
		AppHost.tap(banner);
		settle();
	}

	/** The rows' titles, top down, as shown. */
	private static String titles(JSONArray list, String key) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			out.append(list.getJSONObject(i).getString(key)).append('\n');
		}
		return out.toString();
	}

	/** Whether the texts appear in the shown text in the given order. */
	private static boolean inOrder(String text, JSONArray list, String key, int count) {
		int at = -1;
		for (int i = 0; i < Math.min(count, list.size()); i++) {
			int next = text.indexOf(list.getJSONObject(i).getString(key), at + 1);
			if (next <= at) {
				return false;
			}
			at = next;
		}
		return true;
	}

	/** Logs in on the log-in screen on top, as the user does there. */
	private static void logInHere() {
		android.app.Activity login = AppHost.top();
		assertTrue(String.valueOf(login), login instanceof LoginActivity);
		((android.widget.EditText) login.findViewById(R.id.lg_name_etext)).setText("ting@example.com");
		((android.widget.EditText) login.findViewById(R.id.lg_pwd_etext)).setText("123456");
		AppHost.tap(login.findViewById(R.id.lg_btn));
		for (int i = 0; i < 20 && AppHost.top() instanceof LoginActivity; i++) {
			AppHost.pump();
		}
		settle();
	}

	/** The first web view under the view. */
	private static WebView webView(View root) {
		if (root instanceof WebView) {
			return (WebView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			WebView found = webView(((ViewGroup) root).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static JSONObject get(String path) throws Exception {
		return JSON.parseObject(AppHost.serverGet(path));
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	@Test
	public void homePageShowsTheServersBannersSubjectAndActivity() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		settle();
		JSONObject index = get("m/super_explore_index2?includeActivity=true");
		String text = shown(main.getWindow().getDecorView());
		assertTrue(text, text.contains(index.getJSONObject("latest_special").getString("title")));
		assertTrue(text, text.contains(index.getJSONObject("latest_activity").getString("title")));
		String banner = index.getJSONObject("focusImages").getJSONArray("list").getJSONObject(0).getString("shortTitle");
		assertNotNull(banner, withText(main.findViewById(R.id.pager), banner));
	}

	@Test
	public void aCategoryShowsItsTagsAndATagItsAlbums() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		JSONObject category = get("m/super_explore_index2").getJSONObject("categories").getJSONArray("data")
				.getJSONObject(1);
		AbsListView grid = (AbsListView) main.findViewById(R.id.category_gridview);
		tapRow(grid, category.getString("title"));
		Fragment tags = screen(main);
		assertTrue(tags instanceof CategoryTagFragment);
		String tag = get("m/category_tag_list?category=" + category.getString("name"))
				.getJSONArray("list").getJSONObject(0).getString("tname");
		tapRow((AbsListView) tags.getView().findViewById(R.id.category_gridview), tag);
		Fragment albums = screen(main);
		assertTrue(albums instanceof FindingHotAlbumListFragment);
		JSONArray expected = get("m/explore_album_list?condition=hot&category_name=" + category.getString("name")
				+ "&tag_name=" + enc(tag)).getJSONArray("list");
		String text = shown(albums.getView());
		assertTrue(expected.toString(), expected.size() > 0);
		for (int i = 0; i < Math.min(3, expected.size()); i++) {
			assertTrue(text, text.contains(expected.getJSONObject(i).getString("title")));
		}
	}

	@Test
	public void eachBannerTypeOpensItsScreen() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		settle();
		JSONArray banners = get("m/super_explore_index2").getJSONObject("focusImages").getJSONArray("list");
		for (int i = 0; i < banners.size(); i++) {
			JSONObject banner = banners.getJSONObject(i);
			String path = "m/focus_list?id=" + banner.getLongValue("id") + "&type=" + banner.getIntValue("type");
			tapBanner(main, banners, i);
			Fragment opened = screen(main);
			String text = opened == null ? "" : shown(opened.getView());
			switch (banner.getIntValue("type")) {
			case 1:
				assertTrue(opened instanceof OtherSpaceFragment);
				String nickname = get("mobile/homePage?toUid=" + banner.getLongValue("uid")).getString("nickname");
				assertTrue(nickname + " in " + text, text.contains(nickname));
				break;
			case 2:
				assertTrue(opened instanceof AlbumFragment);
				String album = get("mobile/album/track?albumId=" + banner.getLongValue("albumId"))
						.getJSONObject("album").getString("title");
				assertTrue(album + " in " + text, text.contains(album));
				break;
			case 3:
				assertEquals(banner.getLongValue("trackId"), PlayListControl.getPlayListManager().getCurSound().trackId);
				break;
			case 5:
				assertTrue(opened instanceof FocusPersonListFragmentNew);
				assertTrue(text, inOrder(text, get(path).getJSONArray("list"), "nickname", 3));
				break;
			case 6:
				assertTrue(opened instanceof FocusAlbumListFragmentNew);
				assertTrue(text, inOrder(text, get(path).getJSONArray("list"), "title", 3));
				break;
			case 7:
				assertTrue(opened instanceof FocusSoundListFragment);
				assertTrue(text, inOrder(text, get(path).getJSONArray("list"), "title", 3));
				break;
			case 8:
				assertTrue(opened instanceof WebFragment);
				String url = shadowOf((WebView) opened.getView().findViewById(R.id.web_view)).getLastLoadedUrl();
				assertTrue(url, url.startsWith(banner.getString("url")));
				break;
			default:
				throw new AssertionError("banner type " + banner);
			}
			AppHost.back();
		}
	}

	@Test
	public void anAlbumListSortsAndFilters() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		// the culture category's tag whose albums are partly finished (the filter shows for books and culture)
		JSONObject culture = null;
		for (Object c : get("m/super_explore_index2").getJSONObject("categories").getJSONArray("data")) {
			culture = "culture".equals(((JSONObject) c).getString("name")) ? (JSONObject) c : culture;
		}
		String path = null;
		String tag = null;
		for (Object t : get("m/category_tag_list?category=culture").getJSONArray("list")) {
			String p = "m/explore_album_list?condition=recent&category_name=culture&tag_name=" + enc(((JSONObject) t).getString("tname"));
			if (path == null && get(p + "&status=1").getIntValue("count") > 0 && get(p + "&status=2").getIntValue("count") > 0) {
				path = p;
				tag = ((JSONObject) t).getString("tname");
			}
		}
		tapRow((AbsListView) main.findViewById(R.id.category_gridview), culture.getString("title"));
		tapRow((AbsListView) screen(main).getView().findViewById(R.id.category_gridview), tag);
		View list = screen(main).getView();
		AppHost.tap(withText(list, "最近更新"));
		settle();
		JSONArray recent = get(path).getJSONArray("list");
		assertTrue(titles(recent, "title") + shown(list), inOrder(shown(list), recent, "title", 4));
		AppHost.tap(list.findViewById(R.id.action_img2));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppHost.tap(filter.findViewById(R.id.filter_congealed));
		settle();
		String finished = titles(get(path + "&status=2").getJSONArray("list"), "title");
		String text = shown(list);
		for (int i = 0; i < recent.size(); i++) {
			String title = recent.getJSONObject(i).getString("title");
			assertEquals(text, finished.contains(title), text.contains(title));
		}
	}

	@Test
	public void subscribingFromARowAsksToLogInThenSubscribes() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		settle();
		AppHost.tap(main.findViewById(R.id.more_albums));
		JSONArray albums = get("m/explore_album_list?condition=hot&category_name=all&tag_name=").getJSONArray("list");
		AbsListView list = (AbsListView) screen(main).getView().findViewById(R.id.listview);
		AppHost.tap(row(list, albums.getJSONObject(0).getString("title")).findViewById(R.id.collect));
		logInHere();
		// the first shown album the user has not subscribed to yet
		JSONObject album = null;
		for (int i = 0; album == null; i++) {
			String id = albums.getJSONObject(i).getString("id");
			if (get("m/album_subscribe_status?uid=1&album_ids=" + id).getJSONObject("status").getIntValue(id) == 0) {
				album = albums.getJSONObject(i);
			}
		}
		AppHost.tap(row(list, album.getString("title")).findViewById(R.id.collect));
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, get("m/album_subscribe_status?uid=1&album_ids=" + album.getString("id"))
				.getJSONObject("status").getIntValue(album.getString("id")));
		assertEquals("已收藏", shown(row(list, album.getString("title")).findViewById(R.id.collect_txt)).trim());
	}

	@Test
	public void pullingTheAlbumListDownFromARowRefreshesItWithoutOpeningTheAlbum() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		settle();
		AppHost.tap(main.findViewById(R.id.more_albums));
		Fragment albums = screen(main);
		PullToRefreshListView list = (PullToRefreshListView) albums.getView().findViewById(R.id.listview);
		String title = get("m/explore_album_list?condition=hot&category_name=all&tag_name=").getJSONArray("list")
				.getJSONObject(0).getString("title");
		View row = row(list, title);
		float x = row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20 * i, MotionEvent.ACTION_MOVE, x, y + 40 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 220, MotionEvent.ACTION_UP, x, y + 400, 0));
		assertTrue(list.isRefreshing());
		settle();
		assertTrue(String.valueOf(screen(main)), screen(main) == albums);
	}

	/** The first of the server's anchor groups that the hottest anchors screen shows. */
	private static JSONObject shownGroup(View view) throws Exception {
		for (Object g : get("m/explore_user_index?page=1").getJSONArray("list")) {
			if (withText(view, ((JSONObject) g).getString("title")) != null) {
				return (JSONObject) g;
			}
		}
		throw new AssertionError(shown(view));
	}

	@Test
	public void theHottestAnchorsShowByCategory() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		AppHost.tap(main.findViewById(R.id.hot_broadcaster));
		settle();
		View view = screen(main).getView();
		String text = shown(view);
		JSONObject group = shownGroup(view);
		assertTrue(text, inOrder(text.substring(text.indexOf(group.getString("title"))), group.getJSONArray("list"), "nickname", 3));
	}

	@Test
	public void aCategorysAnchorsSortPreListenAndFollow() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		AppHost.tap(main.findViewById(R.id.hot_broadcaster));
		settle();
		JSONObject group = shownGroup(screen(main).getView());
		View header = withText(screen(main).getView(), group.getString("title"));
		AppHost.tap(((View) header.getParent()).findViewById(R.id.more));
		settle();
		View view = screen(main).getView();
		AppHost.tap(withText(view, "最新"));
		settle();
		String path = "m/explore_user_list?condition=new&page=1&per_page=20&category_name=" + group.getString("name");
		JSONArray anchors = get(path).getJSONArray("list");
		String text = shown(view);
		assertTrue(titles(anchors, "nickname") + text, inOrder(text, anchors, "nickname", 4));
		JSONObject anchor = anchors.getJSONObject(0);
		AbsListView list = (AbsListView) view.findViewById(R.id.finding_hot_list);
		AppHost.tap(row(list, anchor.getString("nickname")).findViewById(R.id.station_play));
		settle();
		JSONArray tracks = get("m/prelisten?uid=" + anchor.getLongValue("uid")).getJSONArray("list");
		assertEquals(tracks.getJSONObject(0).getLongValue("id"), PlayListControl.getPlayListManager().getCurSound().trackId);
		AppHost.tap(row(list, anchor.getString("nickname")).findViewById(R.id.follow));
		logInHere();
		AppHost.tap(row(list, anchor.getString("nickname")).findViewById(R.id.follow));
		assertTrue(get("m/follow_status?uid=1&uids=" + anchor.getLongValue("uid")).getJSONArray("data")
				.getJSONObject(0).getBooleanValue("isFollow"));
		AppHost.tap(row(list, anchor.getString("nickname")).findViewById(R.id.follow));
		assertTrue(!get("m/follow_status?uid=1&uids=" + anchor.getLongValue("uid")).getJSONArray("data")
				.getJSONObject(0).getBooleanValue("isFollow"));
	}

	@Test
	public void theSubjectsListAndASubjectsAlbumsAndSounds() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		AppHost.tap(main.findViewById(R.id.subject));
		settle();
		View view = screen(main).getView();
		JSONArray subjects = get("m/subject_list?page=1&per_page=10").getJSONArray("list");
		AbsListView list = fromTop(((StickyListHeadersListView) view.findViewById(R.id.sticky_list)).getWrappedList());
		assertTrue(titles(subjects, "title") + shown(list), inOrder(shown(list), subjects, "title", 2));
		for (int type = 1; type <= 2; type++) {
			JSONObject subject = null;
			for (int i = subjects.size() - 1; i >= 0; i--) {
				subject = subjects.getJSONObject(i).getIntValue("contentType") == type ? subjects.getJSONObject(i) : subject;
			}
			tapRow(list, subject.getString("title"));
			JSONArray items = get("m/subject_detail?id=" + subject.getLongValue("specialId")).getJSONArray("list");
			View page = screen(main).getView();
			for (int i = 0; i < 10 && !inOrder(shown(page), items, "title", 1); i++) {
				settle();
			}
			assertTrue(titles(items, "title") + shown(page), inOrder(shown(page), items, "title", 1));
			if (type == 2) {
				tapRow((AbsListView) page.findViewById(R.id.list), items.getJSONObject(1).getString("title"));
				assertEquals(items.getJSONObject(1).getLongValue("id"), PlayListControl.getPlayListManager().getCurSound().trackId);
			}
			AppHost.back();
		}
	}

	@Test
	public void hotSoundsByTab() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		AppHost.tap(main.findViewById(R.id.hot_sound));
		settle();
		View view = screen(main).getView();
		String[] tabs = {"最火", "本周热门", "最多赞"};
		String[] conditions = {"daily", "hot", "favorite"};
		for (int i = 0; i < tabs.length; i++) {
			if (i > 0) {
				AppHost.tap(withText(view, tabs[i]));
				settle();
			}
			JSONArray sounds = get("m/explore_track_list?page=1&per_page=15&category_name=all&tag_name=&condition="
					+ conditions[i]).getJSONArray("list");
			assertTrue(tabs[i] + titles(sounds, "title") + shown(view), inOrder(shown(view), sounds, "title", 3));
		}
	}

	@Test
	public void zonesHotActivitiesAndRecommendedAppsTiles() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		AppHost.tap(main.findViewById(R.id.zone_layout));
		settle();
		assertTrue(screen(main) instanceof ZoneEntryFragment);
		String zone = get("zone/v1/recommendedZones").getJSONArray("result").getJSONObject(0).getString("displayName");
		assertTrue(zone + " in " + shown(screen(main).getView()), shown(screen(main).getView()).contains(zone));
		AppHost.back();
		AppHost.tap(main.findViewById(R.id.hot_activity));
		settle();
		String page = shadowOf(webView(screen(main).getView())).getLastLoadedUrl();
		assertTrue(page, page.startsWith(AppConstants.activityUrl + "activity-web/activity"));
		AppHost.back();
		AppHost.tap(main.findViewById(R.id.recommend_app));
		settle();
		page = shadowOf(webView(screen(main).getView())).getLastLoadedUrl();
		assertTrue(page, page.startsWith(AppConstants.adUrl + "apps"));
	}

	@Test
	public void searchTwoWordsThroughSuggestionsScopeAndSortAndAnEmptyQuery() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		AppHost.tap(main.findViewById(R.id.search_tv));
		View view = screen(main).getView();
		AppHost.tap(view.findViewById(R.id.search_button));
		assertEquals("请输入搜索关键词！", ShadowToast.getTextOfLatestToast());
		android.widget.EditText field = (android.widget.EditText) view.findViewById(R.id.search_et);
		AbsListView list = (AbsListView) view.findViewById(R.id.list);
		field.setText("故事");
		settle();
		JSONArray suggestions = get("s/search/suggest?scope=all&keywords=" + enc("故事")).getJSONArray("list");
		assertTrue(titles(suggestions, "title") + shown(list), inOrder(shown(fromTop(list)), suggestions, "title", 4));
		JSONObject album = null;
		for (int i = suggestions.size() - 1; i >= 0; i--) {
			album = "album".equals(suggestions.getJSONObject(i).getString("type")) ? suggestions.getJSONObject(i) : album;
		}
		tapRow(list, album.getString("title") + " 专辑");
		assertTrue(screen(main) instanceof AlbumFragment);
		AppHost.back();
		field.setText("夜");
		settle();
		AppHost.tap(view.findViewWithTag("3"));
		AppHost.tap(view.findViewById(R.id.search_button));
		String path = "s/mobile/search?scope=voice&page=1&per_page=20&condition=" + enc("夜");
		JSONArray sounds = get(path).getJSONObject("response").getJSONArray("docs");
		assertTrue(titles(sounds, "title") + shown(list), inOrder(shown(fromTop(list)), sounds, "title", 3));
		AppHost.tap(view.findViewById(R.id.sort_bar).findViewById(R.id.radio_03));
		settle();
		sounds = get(path + "&sort=play").getJSONObject("response").getJSONArray("docs");
		assertTrue(titles(sounds, "title") + shown(list), inOrder(shown(fromTop(list)), sounds, "title", 3));
		AppHost.tap(view.findViewById(R.id.clear_search_text));
		settle();
		String history = shown(view);
		assertTrue(history, history.indexOf("夜") >= 0 && history.indexOf("夜") < history.indexOf(album.getString("title")));
	}

	/** Opens the first banner that is a web page, and returns the index of that banner. */
	private static int openWebBanner(MainTabActivity2 main, JSONArray banners) {
		settle();
		int web = 0;
		while (banners.getJSONObject(web).getIntValue("type") != 8) {
			web++;
		}
		tapBanner(main, banners, web);
		return web;
	}

	@Test
	public void theWebPageGivesTheUserToTheServersPagesOnly() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		AppHost.tap(main.mTabHost.getTabWidget().getChildTabViewAt(0));
		openWebBanner(main, get("m/super_explore_index2").getJSONObject("focusImages").getJSONArray("list"));
		WebView view = webView(screen(main).getView());
		WebFragment.JSInterface page = (WebFragment.JSInterface) shadowOf(view).getJavascriptInterface("jscall");
		assertEquals(UserInfoMannage.getInstance().getUser().uid, JSON.parseObject(page.appReady()).getLongValue("uid"));
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/page");
		JSONObject ready = JSON.parseObject(page.appReady());
		assertTrue(ready.toString(), ready.containsKey("platform") && !ready.containsKey("uid") && !ready.containsKey("token"));
	}

	@Test
	public void theWebPagesBridgesAnswerToastPlayAndShare() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		JSONArray banners = get("m/super_explore_index2").getJSONObject("focusImages").getJSONArray("list");
		int web = openWebBanner(main, banners);
		WebFragment.JSInterface page = (WebFragment.JSInterface) shadowOf(webView(screen(main).getView()))
				.getJavascriptInterface("jscall");
		JSONObject ready = JSON.parseObject(page.appReady());
		assertEquals("android", ready.getString("platform"));
		assertEquals(((MyApplication) main.getApplication()).getVersionName(), ready.getString("version"));
		page.notificationToast(enc("报名成功"));
		AppHost.pump();
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		long track = get("m/explore_track_list?condition=hot").getJSONArray("list").getJSONObject(0).getLongValue("id");
		page.audioPlay(String.valueOf(track));
		settle();
		assertEquals(track, playing().trackId);
		page.appShareActivity(String.valueOf(banners.getJSONObject(web).getString("url").replaceAll(".*/", "")));
		AppHost.pump();
		assertTrue(ShadowDialog.getLatestDialog() instanceof BaseShareDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	/** Pumps until the player has come to the sound (at most ten pumps), and returns the one it plays. */
	private static long playingNow(long expected) {
		for (int i = 0; i < 10 && (playing() == null || playing().trackId != expected); i++) {
			AppHost.pump();
		}
		return playing() == null ? 0 : playing().trackId;
	}

	/** The id of the sound the radio starts an anchor of the server's list with (where the user last listened). */
	private static long radioSound(JSONObject anchor) throws Exception {
		JSONArray tracks = get("ifm/ting/recommend/track_resources?uid=1&trackUid=" + anchor.getLongValue("trackUid"))
				.getJSONArray("data");
		return tracks.getJSONObject(anchor.getJSONObject("anchorInfo").getIntValue("historyPosition")).getLongValue("trackId");
	}

	private static boolean follows(long uid) throws Exception {
		return get("m/follow_status?uid=1&uids=" + uid).getJSONArray("data").getJSONObject(0).getBooleanValue("isFollow");
	}

	@Test
	public void theLazyRadioAsksToLogInThenPlaysSwipesFollowsDislikesSharesAndListsItsSounds() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		settle();
		AppHost.tap(main.findViewById(R.id.lazy_fm));
		logInHere();
		AppHost.tap(main.findViewById(R.id.lazy_fm));
		LanRenRadioActivity radio = (LanRenRadioActivity) AppHost.top();
		JSONArray anchors = get("ifm/ting/recommend/anchor?uid=1").getJSONArray("data");
		assertEquals(null, PlayListControl.getPlayListManager().getCurSound());
		AppHost.tap(((RadioGuideFragment) radio.getSupportFragmentManager().findFragmentById(R.string.main_content))
				.fragmentBaseContainerView);
		assertEquals(radioSound(anchors.getJSONObject(0)), playingNow(radioSound(anchors.getJSONObject(0))));
		assertTrue(LocalMediaService.getInstance().isPlaying());
		// swipes to the next anchor
		((ViewPager) radio.findViewById(R.id.album_pager)).setCurrentItem(1, true);
		settle();
		JSONObject second = anchors.getJSONObject(1);
		assertEquals(radioSound(second), playingNow(radioSound(second)));
		long uid = second.getLongValue("trackUid");
		boolean followed = follows(uid);
		AppHost.tap(radio.findViewById(R.id.follow));
		assertEquals(!followed, follows(uid));
		AppHost.tap(radio.findViewById(R.id.delete));
		settle();
		for (Object left : get("ifm/ting/recommend/anchor?uid=1").getJSONArray("data")) {
			assertTrue(String.valueOf(left), ((JSONObject) left).getLongValue("trackUid") != uid);
		}
		JSONObject third = anchors.getJSONObject(2);
		assertEquals(radioSound(third), playingNow(radioSound(third)));
		AppHost.tap(radio.findViewById(R.id.share));
		ListView targets = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.playshare_list);
		for (int i = 0; i < targets.getAdapter().getCount(); i++) {
			View row = targets.getAdapter().getView(i, null, targets);
			if ("新浪微博".equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
				targets.performItemClick(row, i, i);
			}
		}
		settle();
		assertTrue(String.valueOf(AppHost.top()), AppHost.top() instanceof PlayShareActivity);
		assertEquals(radioSound(third), AppHost.top().getIntent().getLongExtra(PlayShareActivity.BUNDLE_TRACK_ID, 0));
		AppHost.back();
		AppHost.tap(radio.findViewById(R.id.show_pulldown_list));
		settle();
		JSONArray tracks = get("ifm/ting/recommend/track_resources?uid=1&trackUid=" + third.getLongValue("trackUid"))
				.getJSONArray("data");
		AbsListView list = (AbsListView) radio.findViewById(R.id.track_list);
		assertTrue(titles(tracks, "title") + shown(list), inOrder(shown(list), tracks, "title", 3));
		tapRow(list, tracks.getJSONObject(2).getString("title"));
		assertEquals(tracks.getJSONObject(2).getLongValue("trackId"), playingNow(tracks.getJSONObject(2).getLongValue("trackId")));
	}

	/** Long-presses the list row that shows the text, as the user does, and picks the item of the menu it opens. */
	private static void pressRow(AbsListView list, String text, String item) {
		View row = row(list, text);
		int position = list.getPositionForView(row);
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
		AppHost.pump();
		ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (item.equals(items.getAdapter().getItem(i))) {
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
			}
		}
		settle();
	}

	@Test
	public void aHotSoundsRowPlaysLikesOnceLoggedInCommentsAndDownloads() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		AppHost.tap(main.findViewById(R.id.hot_sound));
		settle();
		AbsListView list = (AbsListView) screen(main).getView().findViewById(R.id.pullToRefreshExpandableListView);
		JSONObject sound = get("m/explore_track_list?page=1&per_page=15&category_name=all&tag_name=&condition=daily")
				.getJSONArray("list").getJSONObject(1);
		String title = sound.getString("title");
		long id = sound.getLongValue("id");
		AppHost.tap(row(list, title).findViewById(R.id.cover));
		assertEquals(id, playing().trackId);
		pressRow(list, title, "点赞");
		logInHere();
		pressRow(list, title, "点赞");
		// the first like asks whether to share it to the accounts the user has bound
		AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("赞成功", ShadowToast.getTextOfLatestToast());
		assertEquals(id, get("mobile/favorite/my_tracks?uid=1").getJSONArray("list").getJSONObject(0).getLongValue("trackId"));
		pressRow(list, title, "评论");
		assertTrue(screen(main) instanceof CommentListFragment);
		View comments = screen(main).getView();
		AppHost.tap(comments.findViewById(R.id.comment_body));
		((android.widget.EditText) comments.findViewById(R.id.comment_body)).setText("好听，已收藏");
		AppHost.tap(comments.findViewById(R.id.send_comment));
		assertEquals("好听，已收藏", get("mobile/track/comment?trackId=" + id).getJSONArray("list").getJSONObject(0).getString("content"));
		AppHost.back();
		AppHost.tap(row(list, title).findViewById(R.id.btn));
		DownloadHandler downloads = DownloadHandler.getInstance(main);
		for (int i = 0; i < 20 && downloads.getFinishedTasks().isEmpty(); i++) {
			AppHost.pump();
		}
		DownloadTask task = downloads.getFinishedTasks().get(0);
		assertEquals(id, task.trackId);
		assertArrayEquals(AppHost.bytesAt(task.downLoadUrl), java.nio.file.Files.readAllBytes(downloads.getDownloadFile(task).toPath()));
	}
}
