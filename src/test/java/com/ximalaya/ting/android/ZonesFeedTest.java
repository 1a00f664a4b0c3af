package com.ximalaya.ting.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Zones, the feed and reports, each job from the app's start through the views a user taps. */
@RunWith(AppTestRunner.class)
public class ZonesFeedTest {

	@Before
	public void loggedOut() {
		UserInfoMannage.getInstance().setUser(null);
	}

	// ---- what the screen shows ----

	private static View root() {
		return AppHost.top().getWindow().getDecorView();
	}

	private static String shown() {
		return AppHost.shownText(root());
	}

	/** The shown view with this id on the screen on top (fragments beneath keep theirs hidden). */
	private static View view(int id) {
		View found = shownView(root(), id);
		assertTrue("no shown view " + id + "\n" + AppHost.screen(root()), found != null);
		return found;
	}

	private static View shownView(View v, int id) {
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = shownView(((ViewGroup) v).getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The texts of the shown views with this id under the given one, in order. */
	private static List<String> texts(View v, int id) {
		List<String> out = new ArrayList<String>();
		collect(v, id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		if (!v.isShown()) {
			return;
		}
		if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), id, out);
			}
		}
	}

	/** The texts with this id in each row of the list's data, as the list shows them when scrolled. */
	private static List<String> rows(View list, int id) {
		ListView listView = (ListView) list;
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View row = listView.getAdapter().getView(i, null, listView);
			View text = row.findViewById(id);
			if (text instanceof TextView) {
				out.add(((TextView) text).getText().toString());
			}
		}
		return out;
	}

	/** The row shown at this adapter position of the list, once laid out. */
	private static View row(ListView list, int position) throws Exception {
		until(() -> !list.isLayoutRequested() && list.getChildAt(position - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** The row at this adapter position of the list, tapped. */
	private static void tapRow(ListView list, int position) throws Exception {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		AppHost.pump();
	}

	/** The shown list with this id once it has rows. */
	private static ListView list(int id) throws Exception {
		until(() -> {
			View v = shownView(root(), id);
			return v != null && ((ListView) v).getCount() > ((ListView) v).getHeaderViewsCount() + ((ListView) v).getFooterViewsCount();
		});
		return (ListView) view(id);
	}

	/** Runs the app until the condition holds (a request may take longer than the app's quiet spell), 10 s at most. */
	private static void until(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			AppHost.pump();
		}
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.pump();
	}

	private static List<String> names(String json, String field) {
		JSONArray list = JSON.parseObject(json).getJSONArray("result");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			out.add(list.getJSONObject(i).getString(field));
		}
		return out;
	}

	private static void openZones(MainTabActivity2 main) {
		main.mTabHost.getTabWidget().getChildTabViewAt(0).performClick();
		AppHost.pump();
		AppHost.tap(view(R.id.zone_layout));
	}

	private static MainTabActivity2 logIn() {
		return AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
	}

	// ---- zones ----

	@Test
	public void zoneHubShowsRecommendationsLoggedOutAndMyZonesLoggedIn() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		openZones(main);
		List<String> recommended = names(AppHost.serverGet("zone/v1/recommendedZones"), "displayName");
		assertEquals(recommended.subList(0, 3), rows(list(R.id.recommend_zone_listview), R.id.zone_name_tv));
		List<String> posts = names(AppHost.serverGet("zone/v1/recommendedPosts"), "title");
		assertEquals(posts, rows(list(R.id.hot_post_listview), R.id.post_title_tv));
		assertTrue(view(R.id.not_in_zone_tv).isShown());
		// the recommended list: all of them
		AppHost.tap(view(R.id.recommend_zone_more_tv));
		assertEquals(recommended, rows(list(R.id.listview), R.id.zone_name_tv));
		AppHost.back();
		AppHost.back();

		main = AppHost.logIn(main, "ting@example.com", "123456");
		openZones(main);
		List<String> others = rows(list(R.id.recommend_zone_listview), R.id.zone_name_tv);
		List<String> mine = names(AppHost.serverGet("zone/v1/me/zones?uid=1"), "displayName");
		until(() -> shownView(root(), R.id.my_zone_layout) != null);
		assertEquals(mine, texts(view(R.id.my_zone_layout), R.id.zone_name_tv));
		assertFalse(others.isEmpty());
		for (String zone : mine) {
			assertFalse(others.contains(zone));
		}
	}

	@Test
	public void joinTwoZonesListThemAndLeaveOne() throws Exception {
		MainTabActivity2 main = logIn();
		openZones(main);
		String first = rows(list(R.id.recommend_zone_listview), R.id.zone_name_tv).get(0);
		AppHost.tap(row(list(R.id.recommend_zone_listview), 0).findViewById(R.id.follow_iv));
		assertEquals("申请加入圈子成功", toast());
		String second = rows(list(R.id.recommend_zone_listview), R.id.zone_name_tv).get(0);
		AppHost.tap(row(list(R.id.recommend_zone_listview), 0).findViewById(R.id.follow_iv));
		List<String> mine = names(AppHost.serverGet("zone/v1/me/zones?uid=1"), "displayName");
		assertEquals(4, mine.size());
		assertEquals(second, mine.get(0));
		assertEquals(first, mine.get(1));
		// four zones: the first three shown, the list of all under "更多"
		until(() -> texts(view(R.id.my_zone_layout), R.id.zone_name_tv).equals(mine.subList(0, 3)));
		assertEquals(mine.subList(0, 3), texts(view(R.id.my_zone_layout), R.id.zone_name_tv));
		AppHost.tap(view(R.id.my_zone_more_tv));
		assertEquals(mine, rows(list(R.id.listview), R.id.zone_name_tv));

		// leave the first joined from its page
		tapRow((ListView) view(R.id.listview), 2);
		assertTrue(shown().contains(first));
		AppHost.tap(view(R.id.follow_iv));
		confirm();
		assertEquals("退出圈子成功", toast());
		assertFalse(names(AppHost.serverGet("zone/v1/me/zones?uid=1"), "displayName").contains(first));
	}

	/** Scrolls the list to its end as a user's swipe does, the swipe ending there. */
	private static void scrollToEnd(ListView list) throws Exception {
		list.setSelection(list.getCount() - 1);
		AppHost.pump();
		java.lang.reflect.Method report = android.widget.AbsListView.class.getDeclaredMethod("reportScrollStateChange", int.class);
		report.setAccessible(true);
		report.invoke(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		report.invoke(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		AppHost.pump();
	}

	/** Opens the zone from the hub's recommendations (logged out) or my zones (logged in): its id. */
	private static long openZone(MainTabActivity2 main, int index) throws Exception {
		openZones(main);
		ListView recommended = list(R.id.recommend_zone_listview);
		long id = ((com.ximalaya.ting.android.model.zone.ZoneModel) recommended.getAdapter().getItem(index)).getId();
		tapRow(recommended, index);
		return id;
	}

	@Test
	public void zonePostsLoadMoreAndItsDetails() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		long zone = openZone(main, 0);
		List<String> posts = new ArrayList<String>();
		String top = null;
		long timeline = 0;
		for (int page = 0; page < 2; page++) {
			JSONArray list = JSON.parseObject(AppHost.serverGet("zone/v1/posts?zoneId=" + zone + "&maxSizeOfPosts=30&timeline=" + timeline)).getJSONArray("result");
			for (int i = 0; i < list.size(); i++) {
				if (list.getJSONObject(i).getBooleanValue("isTop")) {
					top = list.getJSONObject(i).getString("title");
				} else {
					posts.add(list.getJSONObject(i).getString("title"));
					timeline = list.getJSONObject(i).getLongValue("timeline");
				}
			}
		}
		ListView list = list(R.id.listview);
		List<String> firstPage = rows(list, R.id.post_title_tv);
		assertEquals(posts.subList(0, firstPage.size()), firstPage);
		assertTrue(firstPage.size() < posts.size());
		assertEquals(java.util.Collections.singletonList(top), rows(list(R.id.top_post_listview), R.id.post_name_tv));
		scrollToEnd(list);
		until(() -> rows(list, R.id.post_title_tv).size() == posts.size());
		assertEquals(posts, rows(list, R.id.post_title_tv));

		com.alibaba.fastjson.JSONObject details = JSON.parseObject(AppHost.serverGet("zone/v1/zones/" + zone)).getJSONObject("result");
		list.setSelection(0);
		AppHost.pump();
		AppHost.tap(view(R.id.zone_detail_layout));
		assertEquals("圈子详情", ((TextView) view(R.id.top_tv)).getText().toString());
		assertEquals(details.getJSONObject("owner").getString("nickname"), ((TextView) view(R.id.owner_tv)).getText().toString());
		assertEquals(details.getString("description"), ((TextView) view(R.id.descript_tv)).getText().toString());
		assertEquals("成员" + details.getIntValue("numOfMembers"), ((TextView) view(R.id.member_num_tv)).getText().toString());
	}

	/** The post screen of the logged-in user's first zone, from its zone: the zone page's list. */
	private static ListView openPostScreen() throws Exception {
		MainTabActivity2 main = logIn();
		openZones(main);
		until(() -> shownView(root(), R.id.my_zone_layout) != null);
		AppHost.tap(view(R.id.myzone_layout_1));
		ListView posts = list(R.id.listview);
		AppHost.tap(view(R.id.create_post_tv));
		return posts;
	}

	@Test
	public void writeAPostTheZoneListsItAfter() throws Exception {
		ListView posts = openPostScreen();
		android.widget.EditText title = (android.widget.EditText) view(R.id.et_title);
		android.widget.EditText content = (android.widget.EditText) view(R.id.et_content);
		AppHost.tap(title);
		title.setText("短题");
		content.setText("正文");
		AppHost.tap(view(R.id.submit_post_tv));
		assertEquals("标题最短4字，最长60字", toast());
		title.setText("今天听了什么");
		content.setText("");
		AppHost.tap(view(R.id.submit_post_tv));
		assertEquals("内容不能为空", toast());
		content.setText("一期关于星空的节目，推荐给大家。");
		AppHost.tap(view(R.id.submit_post_tv));
		until(() -> AppHost.top() instanceof MainTabActivity2 && rows(posts, R.id.post_title_tv).contains("今天听了什么"));
		assertEquals("今天听了什么", rows(posts, R.id.post_title_tv).get(0));
	}

	/** Opens the hub's first hot post: its zone's and its own id. */
	private static long[] openHotPost(MainTabActivity2 main) throws Exception {
		openZones(main);
		ListView hot = list(R.id.hot_post_listview);
		com.ximalaya.ting.android.model.zone.PostModel post = (com.ximalaya.ting.android.model.zone.PostModel) hot.getAdapter().getItem(0);
		tapRow(hot, 0);
		list(R.id.listview);
		return new long[] {post.getZoneId(), post.getId()};
	}

	@Test
	public void threadOnlyThePosterAndAPostersProfile() throws Exception {
		long[] post = openHotPost(AppHost.launch());
		com.alibaba.fastjson.JSONObject main = JSON.parseObject(AppHost.serverGet("zone/v1/posts/" + post[1] + "?zoneId=" + post[0])).getJSONObject("result");
		String host = main.getJSONObject("poster").getString("nickname");
		ListView list = list(R.id.listview);
		until(() -> rows(list, R.id.poster_name_tv).size() > 1);
		assertTrue(new java.util.HashSet<String>(rows(list, R.id.poster_name_tv)).size() > 1);
		AppHost.tap(view(R.id.radio_floor_host));
		JSONArray own = JSON.parseObject(AppHost.serverGet("zone/v1/comments?zoneId=" + post[0] + "&postId=" + post[1]
				+ "&maxSizeOfComments=30&posterUid=" + main.getJSONObject("poster").getLongValue("uid"))).getJSONObject("result").getJSONArray("comments");
		until(() -> new java.util.HashSet<String>(rows(list, R.id.poster_name_tv)).size() == 1);
		List<String> names = rows(list, R.id.poster_name_tv);
		assertEquals(1 + own.size(), names.size());
		assertEquals(java.util.Collections.singleton(host), new java.util.HashSet<String>(names));

		AppHost.tap(row(list, 2).findViewById(R.id.poster_icon_img));
		until(() -> host.equals(((TextView) view(R.id.mynickname)).getText().toString()));
		assertEquals(host, ((TextView) view(R.id.mynickname)).getText().toString());
	}

	/** The comments of a post on the server, as the thread loads them. */
	private static JSONArray comments(long zone, long post) throws Exception {
		return JSON.parseObject(AppHost.serverGet("zone/v1/comments?zoneId=" + zone + "&postId=" + post + "&maxSizeOfComments=30"))
				.getJSONObject("result").getJSONArray("comments");
	}

	/** The logged-in user's first zone, open: the post list and the zone's id. */
	private static ListView openMyZone() throws Exception {
		openZones(logIn());
		until(() -> shownView(root(), R.id.my_zone_layout) != null);
		AppHost.tap(view(R.id.myzone_layout_1));
		return list(R.id.listview);
	}

	/** Opens the post at this row of the zone's list: the post. */
	private static com.ximalaya.ting.android.model.zone.PostModel openPost(ListView posts, int index) throws Exception {
		int position = posts.getHeaderViewsCount() + index;
		posts.setSelection(position);
		AppHost.pump();
		com.ximalaya.ting.android.model.zone.PostModel post = (com.ximalaya.ting.android.model.zone.PostModel) posts.getItemAtPosition(position);
		tapRow(posts, position);
		ListView thread = list(R.id.listview);
		until(() -> rows(thread, R.id.content_tv).size() == 1 + comments(post.getZoneId(), post.getId()).size());
		return post;
	}

	/** Picks this item of the row's action dialog (查看资料, 回复, 举报, 删除). */
	private static void rowAction(ListView thread, int position, String action) throws Exception {
		tapRow(thread, position);
		pickAction(action);
	}

	/** Picks this item of the action dialog that is showing. */
	private static void pickAction(String action) {
		ListView actions = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.feed_action_list);
		for (int i = 0; i < actions.getCount(); i++) {
			if (action.equals(actions.getItemAtPosition(i))) {
				actions.performItemClick(actions.getChildAt(i), i, i);
				AppHost.pump();
				return;
			}
		}
		throw new AssertionError(action + " not offered");
	}

	@Test
	public void commentAndReplyOnAPost() throws Exception {
		com.ximalaya.ting.android.model.zone.PostModel post = openPost(openMyZone(), 0);
		ListView thread = (ListView) view(R.id.listview);
		android.widget.EditText text = (android.widget.EditText) view(R.id.et_content);
		AppHost.tap(text);
		AppHost.tap(view(R.id.btn_send));
		assertEquals("内容不能为空", toast());
		text.setText("说得真好");
		AppHost.tap(view(R.id.btn_send));
		assertEquals("发表评论成功", toast());
		JSONArray after = comments(post.getZoneId(), post.getId());
		com.alibaba.fastjson.JSONObject mine = after.getJSONObject(after.size() - 1);
		assertEquals("说得真好", mine.getString("content"));
		assertEquals("小听", mine.getJSONObject("poster").getString("nickname"));

		// a reply to the first comment
		long answered = ((com.ximalaya.ting.android.model.zone.CommentModel) thread.getItemAtPosition(thread.getHeaderViewsCount() + 1)).getId();
		rowAction(thread, thread.getHeaderViewsCount() + 1, "回复");
		text.setText("同意");
		AppHost.tap(view(R.id.btn_send));
		assertEquals("发表回复成功", toast());
		boolean found = false;
		for (Object o : comments(post.getZoneId(), post.getId())) {
			com.alibaba.fastjson.JSONObject c = (com.alibaba.fastjson.JSONObject) o;
			found |= "同意".equals(c.getString("content")) && c.getLongValue("parentCommentId") == answered;
		}
		assertTrue(found);
	}

	private static boolean hasComment(JSONArray comments, long id) {
		for (int i = 0; i < comments.size(); i++) {
			if (comments.getJSONObject(i).getLongValue("id") == id) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void deleteMyCommentAndMyPost() throws Exception {
		ListView posts = openMyZone();
		// the first post where the user wrote a comment of his own
		int index = -1;
		long zone = 0;
		long comment = 0;
		for (int i = 0; i < posts.getAdapter().getCount() && comment == 0; i++) {
			Object item = posts.getItemAtPosition(posts.getHeaderViewsCount() + i);
			if (!(item instanceof com.ximalaya.ting.android.model.zone.PostModel)) {
				continue;
			}
			com.ximalaya.ting.android.model.zone.PostModel post = (com.ximalaya.ting.android.model.zone.PostModel) item;
			for (Object o : comments(post.getZoneId(), post.getId())) {
				com.alibaba.fastjson.JSONObject c = (com.alibaba.fastjson.JSONObject) o;
				if (c.getJSONObject("poster").getLongValue("uid") == 1 && c.getLongValue("parentCommentId") == 0) {
					index = i;
					zone = post.getZoneId();
					comment = c.getLongValue("id");
					break;
				}
			}
		}
		com.ximalaya.ting.android.model.zone.PostModel post = openPost(posts, index);
		ListView thread = (ListView) view(R.id.listview);
		int row = -1;
		for (int i = 0; i < thread.getCount(); i++) {
			Object item = thread.getItemAtPosition(i);
			if (item instanceof com.ximalaya.ting.android.model.zone.CommentModel
					&& ((com.ximalaya.ting.android.model.zone.CommentModel) item).getId() == comment) {
				row = i;
			}
		}
		thread.setSelection(row);
		AppHost.pump();
		rowAction(thread, row, "删除");
		confirm();
		assertEquals("删除评论成功", toast());
		assertFalse(hasComment(comments(zone, post.getId()), comment));

		// a post of his own: written, opened and deleted
		AppHost.back();
		AppHost.tap(view(R.id.create_post_tv));
		AppHost.tap(view(R.id.et_title));
		((TextView) view(R.id.et_title)).setText("准备删掉的帖子");
		((TextView) view(R.id.et_content)).setText("试试删除");
		AppHost.tap(view(R.id.submit_post_tv));
		until(() -> AppHost.top() instanceof MainTabActivity2 && rows(posts, R.id.post_title_tv).contains("准备删掉的帖子"));
		openPost(posts, 0);
		rowAction((ListView) view(R.id.listview), ((ListView) view(R.id.listview)).getHeaderViewsCount(), "删除");
		confirm();
		assertEquals("删除帖子成功", toast());
		assertFalse(AppHost.serverGet("zone/v1/posts?zoneId=" + zone).contains("准备删掉的帖子"));
	}

	/** Reports what the report screen opened for, with a reason: the reasons it offered, after it tells that none was picked. */
	private static List<String> report(boolean pickNoneFirst) throws Exception {
		ListView reasons = list(R.id.report_list);
		List<String> offered = new ArrayList<String>();
		for (int i = reasons.getHeaderViewsCount(); i < reasons.getCount() - reasons.getFooterViewsCount(); i++) {
			offered.add(String.valueOf(reasons.getItemAtPosition(i)));
		}
		if (pickNoneFirst) {
			AppHost.tap(view(R.id.report_submit));
			assertEquals("请选择一项举报理由", toast());
		}
		tapRow(reasons, reasons.getHeaderViewsCount());
		AppHost.tap(view(R.id.report_submit));
		assertEquals("举报成功，我们会尽快处理", toast());
		until(() -> AppHost.top() instanceof MainTabActivity2);
		return offered;
	}

	private static List<String> reasons(int type) throws Exception {
		JSONArray data = JSON.parseObject(AppHost.serverGet("mobile/report/property?reportType=" + type)).getJSONArray("data");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < data.size(); i++) {
			out.add(data.getJSONObject(i).getString("title"));
		}
		return out;
	}

	@Test
	public void reportAPostACommentAndAnAlbum() throws Exception {
		openPost(openMyZone(), 0);
		ListView thread = (ListView) view(R.id.listview);
		rowAction(thread, thread.getHeaderViewsCount(), "举报");
		assertEquals(reasons(3), report(true));
		rowAction(thread, thread.getHeaderViewsCount() + 1, "举报");
		assertEquals(reasons(3), report(false));

		// an album, from Discover
		AppHost.back();
		AppHost.back();
		AppHost.back();
		MainTabActivity2 main = (MainTabActivity2) AppHost.top();
		main.mTabHost.getTabWidget().getChildTabViewAt(0).performClick();
		AppHost.pump();
		AppHost.tap(view(R.id.recommend_album_item));
		AppHost.tap(view(R.id.more));
		android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppHost.tap(menu.getContentView().findViewById(R.id.report));
		assertEquals(reasons(2), report(false));
	}

	@Test
	public void zoneMessagesOpenTheirThread() throws Exception {
		MainTabActivity2 main = logIn();
		AppHost.tap(view(R.id.myspace_zone_message));
		JSONArray messages = JSON.parseObject(AppHost.serverGet("mobile/api1/zone/message/in?uid=1&pageId=1&pageSize=30")).getJSONArray("list");
		List<String> replies = new ArrayList<String>();
		for (int i = 0; i < messages.size(); i++) {
			replies.add(messages.getJSONObject(i).getString("content"));
		}
		ListView list = list(R.id.listview);
		assertEquals(replies, rows(list, R.id.reply_content_tv));
		assertEquals("来自 " + messages.getJSONObject(0).getString("zoneName"), rows(list, R.id.zone_name_tv).get(0));

		// the first message's thread, opened at that reply
		com.alibaba.fastjson.JSONObject message = messages.getJSONObject(0);
		tapRow(list, list.getHeaderViewsCount());
		ListView thread = list(R.id.listview);
		until(() -> shownReply(thread, message) != null);
		View reply = shownReply(thread, message);
		assertTrue(reply != null);
		assertEquals(message.getJSONObject("poster").getString("nickname"), ((TextView) reply.findViewById(R.id.poster_name_tv)).getText().toString());
		assertEquals(message.getString("pContent"), ((TextView) reply.findViewById(R.id.parent_content_tv)).getText().toString());
	}

	/** The row of the thread's list for this message (a reply by its poster at its time), or null. */
	private static View shownReply(ListView thread, com.alibaba.fastjson.JSONObject message) {
		for (int i = 0; i < thread.getCount(); i++) {
			Object item = thread.getItemAtPosition(i);
			if (item instanceof com.ximalaya.ting.android.model.zone.CommentModel
					&& ((com.ximalaya.ting.android.model.zone.CommentModel) item).getTimeline() == message.getLongValue("timeline")
					&& message.getString("content").equals(((com.ximalaya.ting.android.model.zone.CommentModel) item).getContent())) {
				return thread.getAdapter().getView(i, null, thread);
			}
		}
		return null;
	}

	// ---- the feed ----

	private static MainTabActivity2 openFeed(MainTabActivity2 main) {
		main.mTabHost.getTabWidget().getChildTabViewAt(3).performClick();
		AppHost.pump();
		return main;
	}

/** The feed's list once it shows its items. */
	private static ListView feedList() throws Exception {
		until(() -> feedTitles().size() > 0);
		return ((com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshSwipeListView) view(R.id.feed_list_view)).getRefreshableView();
	}

	/** The sound titles the feed's rows show, in order. */
	private static List<String> feedTitles() {
		View wrapper = shownView(root(), R.id.feed_list_view);
		List<String> out = new ArrayList<String>();
		if (wrapper == null) {
			return out;
		}
		ListView list = ((com.ximalaya.ting.android.view.pulltorefreshgridview.PullToRefreshSwipeListView) wrapper).getRefreshableView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			View title = list.getAdapter().getView(i, null, list).findViewById(R.id.sound_title);
			if (item instanceof com.ximalaya.ting.android.model.feed2.FeedModel2 && !((com.ximalaya.ting.android.model.feed2.FeedModel2) item).isAd
					&& title.getVisibility() == View.VISIBLE) {
				out.add(((TextView) title).getText().toString());
			}
		}
		return out;
	}

	/** The server's feed for the user: the sound title of each followed album's item, in order. */
	private static List<String> serverFeed(String field) throws Exception {
		JSONArray items = JSON.parseObject(AppHost.serverGet("mobile/api/1/feed/dynamic?uid=1&size=15")).getJSONArray("datas");
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			if (items.getJSONObject(i).getIntValue("dynamicType") == 1) {
				out.add(items.getJSONObject(i).getString(field));
			}
		}
		return out;
	}

	/** Long-presses the feed row showing this sound and picks the action. */
	private static void feedAction(String title, String action) throws Exception {
		ListView list = feedList();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof com.ximalaya.ting.android.model.feed2.FeedModel2
					&& ((com.ximalaya.ting.android.model.feed2.FeedModel2) item).dynamicType == 1
					&& title.equals(((com.ximalaya.ting.android.model.feed2.FeedModel2) item).trackTitle)) {
				list.setSelection(i);
				AppHost.pump();
				list.getOnItemLongClickListener().onItemLongClick(list, row(list, i), i, list.getItemIdAtPosition(i));
				AppHost.pump();
				pickAction(action);
				return;
			}
		}
		throw new AssertionError(title + " not in the feed");
	}

	@Test
	public void loggedInFeedShowsTheFollowedAlbumsAndTheCollected() throws Exception {
		openFeed(logIn());
		feedList();
		assertEquals(serverFeed("trackTitle"), feedTitles());
		com.alibaba.fastjson.JSONObject collected = JSON.parseObject(AppHost.serverGet("mobile/album/subscribe/list?uid=1&pageId=1&pageSize=2"));
		assertEquals("我收藏的(" + collected.getIntValue("totalCount") + ")", ((TextView) view(R.id.album_count)).getText().toString());
		assertEquals(collected.getJSONArray("list").getJSONObject(0).getString("title"), ((TextView) view(R.id.album_name)).getText().toString());
		assertEquals(collected.getJSONArray("list").getJSONObject(1).getString("title"), ((TextView) view(R.id.album_name_2)).getText().toString());
	}

	@Test
	public void collectedAlbumsListedAndOneOpened() throws Exception {
		openFeed(logIn());
		feedList();
		AppHost.tap(view(R.id.album_more));
		JSONArray collected = JSON.parseObject(AppHost.serverGet("mobile/album/subscribe/list?uid=1&pageId=1&pageSize=30")).getJSONArray("list");
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < collected.size(); i++) {
			titles.add(collected.getJSONObject(i).getString("title"));
		}
		ListView list = list(R.id.listview);
		assertEquals(titles, rows(list, R.id.album_name));
		tapRow(list, list.getHeaderViewsCount() + 1);
		until(() -> shown().contains(collected.getJSONObject(1).getString("intro")));
		assertTrue(shown().contains(collected.getJSONObject(1).getString("intro")));
	}

	@Test
	public void theFeedsPromotionOpensItsPage() throws Exception {
		openFeed(logIn());
		feedList();
		String link = JSON.parseObject(AppHost.serverGet("ad/ting?name=feed")).getJSONArray("data").getJSONObject(0).getString("link");
		ListView list = feedList();
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof com.ximalaya.ting.android.model.feed2.FeedModel2 && ((com.ximalaya.ting.android.model.feed2.FeedModel2) item).isAd) {
				list.setSelection(i);
				AppHost.pump();
				tapRow(list, i);
				break;
			}
		}
		assertEquals(com.ximalaya.ting.android.activity.web.WebActivityNew.class, AppHost.top().getClass());
		assertEquals(link, AppHost.top().getIntent().getStringExtra("ExtraUrl"));
	}

	@Test
	public void pinUnpinAndHideAFeedItem() throws Exception {
		openFeed(logIn());
		List<String> feed = serverFeed("trackTitle");
		String last = feed.get(feed.size() - 1);
		feedAction(last, "置顶");
		assertEquals(last, serverFeed("trackTitle").get(0));
		until(() -> feedTitles().get(0).equals(last));
		assertEquals(last, feedTitles().get(0));
		feedAction(last, "取消置顶");
		assertEquals(feed, serverFeed("trackTitle"));
		until(() -> feedTitles().equals(feed));
		assertEquals(feed, feedTitles());

		feedAction(last, "隐藏");
		confirmNegative();
		until(() -> !feedTitles().contains(last));
		assertFalse(feedTitles().contains(last));
		assertFalse(serverFeed("trackTitle").contains(last));
	}

	private static void confirmNegative() {
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppHost.pump();
	}

	/** The position of the feed's row for this sound. */
	private static int feedRow(ListView list, String title) {
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof com.ximalaya.ting.android.model.feed2.FeedModel2 && ((com.ximalaya.ting.android.model.feed2.FeedModel2) item).dynamicType == 1
					&& title.equals(((com.ximalaya.ting.android.model.feed2.FeedModel2) item).trackTitle)) {
				return i;
			}
		}
		throw new AssertionError(title + " not in the feed");
	}

	private static com.ximalaya.ting.android.model.sound.SoundInfo playing() {
		return com.ximalaya.ting.android.service.play.PlayListControl.getPlayListManager().getCurSound();
	}

	@Test
	public void playTwoSoundsFromTheFeed() throws Exception {
		openFeed(logIn());
		ListView list = feedList();
		List<String> feed = serverFeed("trackTitle");
		for (int k = 0; k < 2; k++) {
			String title = feed.get(k + 1);
			int row = feedRow(list, title);
			list.setSelection(row);
			AppHost.pump();
			tapRow(list, row);
			until(() -> playing() != null && title.equals(playing().title)
					&& com.ximalaya.ting.android.service.play.LocalMediaService.getInstance().isPlaying());
			assertEquals(title, playing().title);
			assertTrue(com.ximalaya.ting.android.service.play.LocalMediaService.getInstance().isPlaying());
			assertTrue(shown().contains(title));
			AppHost.back();
		}
	}

	@Test
	public void friendsNewThingsFromTheFeed() throws Exception {
		openFeed(logIn());
		ListView feed = feedList();
		int row = -1;
		for (int i = 0; i < feed.getCount() && row < 0; i++) {
			Object item = feed.getItemAtPosition(i);
			if (item instanceof com.ximalaya.ting.android.model.feed2.FeedModel2 && ((com.ximalaya.ting.android.model.feed2.FeedModel2) item).dynamicType == 2) {
				row = i;
			}
		}
		tapRow(feed, row);
		ListView list = list(R.id.new_somthing);
		JSONArray news = JSON.parseObject(AppHost.serverGet("mobile/api/1/feed/news?uid=1&pageSize=37")).getJSONArray("baseFeedList");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < news.size(); i++) {
			names.add(news.getJSONObject(i).getString("nickName"));
		}
		assertFalse(names.isEmpty());
		assertEquals(names, rows(list, R.id.txt_careone_username));
	}

	private static boolean follows(long uid) throws Exception {
		return JSON.parseObject(AppHost.serverGet("m/follow_status?uid=1&uids=" + uid)).getJSONArray("data").getJSONObject(0).getBooleanValue("isFollow");
	}

	@Test
	public void loggedOutFeedPlaysOpensAHostAndFollowsAfterLogIn() throws Exception {
		openFeed(AppHost.launch());
		ListView list = list(R.id.listview);
		int first = list.getHeaderViewsCount();
		com.ximalaya.ting.android.model.feed2.FeedRecommendModel item = (com.ximalaya.ting.android.model.feed2.FeedRecommendModel) list.getItemAtPosition(first);
		AppHost.tap(row(list, first).findViewById(R.id.album_layout));
		until(() -> playing() != null && com.ximalaya.ting.android.service.play.LocalMediaService.getInstance().isPlaying());
		assertEquals(item.albumId, playing().albumId);
		assertTrue(com.ximalaya.ting.android.service.play.LocalMediaService.getInstance().isPlaying());
		AppHost.back();

		AppHost.tap(row(list, first).findViewById(R.id.host_layout));
		until(() -> item.nickname.equals(((TextView) view(R.id.mynickname)).getText().toString()));
		assertEquals(item.nickname, ((TextView) view(R.id.mynickname)).getText().toString());
		list(R.id.lv_otherSpace);
		AppHost.back();

		// follow a host the user does not follow yet: log in first, then he follows
		int row = first;
		while (follows(((com.ximalaya.ting.android.model.feed2.FeedRecommendModel) list.getItemAtPosition(row)).uid)) {
			row++;
		}
		long host = ((com.ximalaya.ting.android.model.feed2.FeedRecommendModel) list.getItemAtPosition(row)).uid;
		list.setSelection(row);
		AppHost.pump();
		AppHost.tap(row(list, row).findViewById(R.id.followAction));
		android.app.Activity login = AppHost.top();
		((TextView) login.findViewById(R.id.lg_name_etext)).setText("ting@example.com");
		((TextView) login.findViewById(R.id.lg_pwd_etext)).setText("123456");
		AppHost.tap(login.findViewById(R.id.lg_btn));
		until(() -> AppHost.top() instanceof MainTabActivity2 && follows(host));
		assertTrue(follows(host));
	}

	/** A finger's tap on the view: down, then up. */
	private static void touch(View v) {
		long now = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
		AppHost.pump();
	}

	@Test
	public void batchDownloadAnAlbumsNewSounds() throws Exception {
		openFeed(logIn());
		ListView feed = feedList();
		com.alibaba.fastjson.JSONObject item = JSON.parseObject(AppHost.serverGet("mobile/api/1/feed/dynamic?uid=1&size=15")).getJSONArray("datas").getJSONObject(2);
		int row = feedRow(feed, item.getString("trackTitle"));
		int unread = item.getIntValue("unreadNum");
		assertTrue(unread > 1);
		feed.setSelection(row);
		AppHost.pump();
		touch(row(feed, row).findViewById(R.id.download_btn_iv));
		list(R.id.listview);
		assertEquals("下载(" + unread + ")", ((TextView) view(R.id.download_btn_tv)).getText().toString());
		AppHost.tap(view(R.id.download_btn_tv));
		JSONArray sounds = JSON.parseObject(AppHost.serverGet("mobile/api/1/feed/album/list?uid=1&albumId=" + item.getLongValue("albumId")
				+ "&albumUid=" + item.getLongValue("uid") + "&pageId=1&pageSize=30")).getJSONArray("data");
		com.ximalaya.ting.android.transaction.download.DownloadHandler downloads = com.ximalaya.ting.android.transaction.download.DownloadHandler.getInstance(AppHost.top());
		until(() -> downloads.isInDownloadList(sounds.getJSONObject(0).getLongValue("trackId")));
		assertEquals("已加入下载列表", toast());
		for (int i = 0; i < sounds.size(); i++) {
			assertEquals(sounds.getJSONObject(i).getString("title"), i < unread, downloads.isInDownloadList(sounds.getJSONObject(i).getLongValue("trackId")));
		}
	}

	private static boolean playingAlbum(long album) {
		return playing() != null && playing().albumId == album && com.ximalaya.ting.android.service.play.LocalMediaService.getInstance().isPlaying();
	}

	@Test
	public void playHistoryReplayRemoveOneAndClear() throws Exception {
		MainTabActivity2 main = openFeed(AppHost.launch());
		ListView feed = list(R.id.listview);
		List<String> albums = new ArrayList<String>();
		List<Long> ids = new ArrayList<Long>();
		for (int k = 0; k < 2; k++) {
			int position = feed.getHeaderViewsCount() + k;
			com.ximalaya.ting.android.model.feed2.FeedRecommendModel item = (com.ximalaya.ting.android.model.feed2.FeedRecommendModel) feed.getItemAtPosition(position);
			feed.setSelection(position);
			AppHost.pump();
			AppHost.tap(row(feed, position).findViewById(R.id.album_layout));
			until(() -> playingAlbum(item.albumId));
			albums.add(0, item.albumTitle);
			ids.add(0, item.albumId);
			AppHost.back();
		}
		main.mTabHost.getTabWidget().getChildTabViewAt(4).performClick();
		AppHost.pump();
		AppHost.tap(view(R.id.myspace_play_record));
		ListView history = list(R.id.listview);
		assertEquals(albums, rows(history, R.id.album_name));

		// replay the older one
		tapRow(history, history.getHeaderViewsCount() + 1);
		until(() -> playingAlbum(ids.get(1)));
		assertTrue(playingAlbum(ids.get(1)));
		AppHost.back();

		// remove one, then clear the rest
		int last = history.getHeaderViewsCount() + 1;
		history.getOnItemLongClickListener().onItemLongClick(history, row(history, last), last, history.getItemIdAtPosition(last));
		AppHost.pump();
		confirm();
		until(() -> rows(history, R.id.album_name).size() == 1);
		assertEquals(1, rows(history, R.id.album_name).size());
		AppHost.tap(view(R.id.action_name));
		confirm();
		until(() -> rows(history, R.id.album_name).isEmpty());
		assertTrue(rows(history, R.id.album_name).isEmpty());
		assertTrue(shown().contains("亲~ 你还没有播放过声音哦"));
	}

	/** The device's picture library (the host has none): two photos in one folder, no thumbnails. */
	public static class Photos extends android.content.ContentProvider {
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(android.net.Uri uri, String[] columns, String selection, String[] args, String order) {
			android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
			if (uri.toString().contains("thumbnails")) {
				return cursor;
			}
			for (int i = 0; i < paths.size(); i++) {
				Object[] row = new Object[columns.length];
				for (int c = 0; c < columns.length; c++) {
					String column = columns[c];
					row[c] = column.equals("_id") ? String.valueOf(i + 1) : column.equals("_data") ? paths.get(i)
							: column.equals("bucket_id") ? "1" : column.equals("bucket_display_name") ? "Camera" : (Object) (1000L + i);
				}
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public String getType(android.net.Uri uri) {
			return null;
		}

		@Override
		public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(android.net.Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Two photos in the device's picture library. */
	private static void twoPhotos() throws Exception {
		Photos.paths.clear();
		for (int i = 0; i < 2; i++) {
			java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/photo" + i + ".png");
			file.getParentFile().mkdirs();
			android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40 + i * 20, 30, android.graphics.Bitmap.Config.ARGB_8888);
			java.io.FileOutputStream out = new java.io.FileOutputStream(file);
			bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			Photos.paths.add(file.getPath());
		}
		org.robolectric.Robolectric.setupContentProvider(Photos.class, "media");
	}

	/** Opens the gallery from the picture source popup that shows. */
	private static void openGallery() {
		android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		AppHost.tap(popup.getContentView().findViewById(R.id.item_popupwindows_Photo));
	}

	/** Picks both photos from the gallery's grid. */
	private static void pickTwoPhotos() throws Exception {
		android.widget.GridView grid = (android.widget.GridView) view(R.id.image_grid);
		for (int i = 0; i < 2; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			AppHost.pump();
		}
		AppHost.tap(view(R.id.finish_tv));
	}

	@Test
	public void writeAPostWithTwoPhotos() throws Exception {
		twoPhotos();
		ListView posts = openPostScreen();
		AppHost.tap(view(R.id.et_title));
		((TextView) view(R.id.et_title)).setText("两张照片");
		AppHost.tap(view(R.id.btn_select_pic));
		openGallery();
		tapRow(list(R.id.bucket_list), 0);
		pickTwoPhotos();
		until(() -> AppHost.top() instanceof com.ximalaya.ting.android.activity.zone.PostCreateActivity);
		AppHost.tap(view(R.id.submit_post_tv));
		until(() -> AppHost.top() instanceof MainTabActivity2 && rows(posts, R.id.post_title_tv).contains("两张照片"));
		com.ximalaya.ting.android.model.zone.PostModel post = (com.ximalaya.ting.android.model.zone.PostModel) posts.getItemAtPosition(posts.getHeaderViewsCount());
		assertEquals("两张照片", post.getTitle());
		JSONArray images = JSON.parseObject(AppHost.serverGet("zone/v1/posts/" + post.getId() + "?zoneId=" + post.getZoneId()))
				.getJSONObject("result").getJSONArray("images");
		assertEquals(2, images.size());
	}

	@Test
	public void commentWithTwoPhotosFromAZoneMessage() throws Exception {
		twoPhotos();
		logIn();
		AppHost.tap(view(R.id.myspace_zone_message));
		com.alibaba.fastjson.JSONObject message = JSON.parseObject(AppHost.serverGet("mobile/api1/zone/message/in?uid=1&pageId=1&pageSize=30")).getJSONArray("list").getJSONObject(0);
		ListView messages = list(R.id.listview);
		tapRow(messages, messages.getHeaderViewsCount());
		list(R.id.listview);
		AppHost.tap(view(R.id.et_content));
		AppHost.tap(view(R.id.btn_select_pic));
		android.widget.GridView grid = (android.widget.GridView) view(R.id.gv_pic);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		AppHost.pump();
		openGallery();
		pickTwoPhotos();
		until(() -> AppHost.top() instanceof MainTabActivity2 && grid.getAdapter().getCount() > 1);
		// the two photos and the add button
		assertEquals(3, grid.getAdapter().getCount());
		((TextView) view(R.id.et_content)).setText("两张照片");
		AppHost.tap(view(R.id.btn_send));
		assertEquals("发表评论成功", toast());
		JSONArray after = JSON.parseObject(AppHost.serverGet("zone/v1/comments?zoneId=" + message.getLongValue("zoneId") + "&postId="
				+ message.getLongValue("postId") + "&maxSizeOfComments=1000")).getJSONObject("result").getJSONArray("comments");
		com.alibaba.fastjson.JSONObject mine = after.getJSONObject(after.size() - 1);
		assertEquals("两张照片", mine.getString("content"));
		assertEquals(2, mine.getJSONArray("images").size());
	}
}
