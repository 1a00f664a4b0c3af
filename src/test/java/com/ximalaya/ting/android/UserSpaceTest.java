package com.ximalaya.ting.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.comments.Send_CommentAct;
import com.ximalaya.ting.android.activity.homepage.OtherDetailActivity;
import com.ximalaya.ting.android.activity.homepage.TalkViewAct;
import com.ximalaya.ting.android.activity.report.ReportActivity;
import com.ximalaya.ting.android.service.play.PlayListControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** User spaces, messages, comments and the profile, from the Me tab of a logged-in user. */
@RunWith(AppTestRunner.class)
public class UserSpaceTest {

	private static View root() {
		return AppHost.top().getWindow().getDecorView();
	}

	private static String shown() {
		return AppHost.shownText(root());
	}

	/** Runs the app until the screen shows the text (pages fill in after their header animation). */
	private static void waitFor(String text) {
		long end = System.currentTimeMillis() + 10000;
		while (!shown().contains(text) && System.currentTimeMillis() < end) {
			AppHost.pump();
		}
		assertTrue(text + " not in:\n" + AppHost.screen(root()), shown().contains(text));
	}

	/** The shown view with this id on top (a screen below may hold one with the same id). */
	private static View view(int id) {
		return shown(root(), id);
	}

	private static View shown(View v, int id) {
		if (!v.isShown()) {
			return null;
		}
		if (v.getId() == id) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				View found = shown(g.getChildAt(i), id);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list the user sees on top. */
	private static ListView list() {
		return findList(root());
	}

	private static ListView findList(View v) {
		if (!v.isShown()) {
			return null;
		}
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = g.getChildCount() - 1; i >= 0; i--) {
				ListView l = findList(g.getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}

	/** The row at this position of the list, scrolled into sight. */
	private static View row(ListView list, int position) {
		list.setSelection(position);
		AppHost.pump();
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Taps a row of the list, as the user does. */
	private static void tapRow(ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
		AppHost.pump();
	}

	private static MainTabActivity2 loggedIn() {
		return AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
	}

	private static JSONObject server(String path) throws Exception {
		return JSON.parseObject(AppHost.serverGet(path));
	}

	/** Me → 关注 → the first followed user with published sounds: their home page. */
	private static JSONObject openFollowedAnchor(MainTabActivity2 main) throws Exception {
		JSONArray followings = server("mobile/following/user?toUid=1").getJSONArray("list");
		int position = 0;
		JSONObject anchor = null;
		for (int i = 0; i < followings.size() && anchor == null; i++) {
			if (followings.getJSONObject(i).getIntValue("tracks") > 0) {
				anchor = followings.getJSONObject(i);
				position = i + 1;
			}
		}
		AppHost.tap(main.findViewById(R.id.myspace_focus));
		waitFor(anchor.getString("nickname"));
		tapRow(list(), position);
		waitFor("发布的声音 (" + anchor.getIntValue("tracks") + ")");
		return anchor;
	}

	@Test
	public void aUsersHomePageShowsTheServersProfileAndPlaysTwoOfItsSounds() throws Exception {
		JSONObject anchor = openFollowedAnchor(loggedIn());
		long uid = anchor.getLongValue("uid");
		JSONObject home = server("mobile/homePage?toUid=" + uid);
		String text = shown();
		assertTrue(text, text.contains(home.getString("nickname")));
		assertTrue(text, text.contains(home.getString("personDescribe")));
		JSONArray tracks = server("mobile/user/tracks/" + uid + "/1/2").getJSONArray("list");
		ListView sounds = list();
		for (int i = 0; i < 2; i++) {
			tapRow(sounds, i + 1);
			assertEquals(tracks.getJSONObject(i).getLongValue("trackId"),
					PlayListControl.getPlayListManager().getCurSound().trackId);
			if (sounds != list()) {
				AppHost.back();
			}
		}
	}

	@Test
	public void followAndUnfollowAUserFromTheirHomePage() throws Exception {
		JSONObject anchor = openFollowedAnchor(loggedIn());
		String status = "m/follow_status?uid=1&uids=" + anchor.getLongValue("uid");
		View focus = root().findViewById(R.id.focus_btn);
		AppHost.tap(focus);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(AppHost.shownText(confirm.getWindow().getDecorView()).contains("是否取消关注？"));
		AppHost.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(server(status).getJSONArray("data").getJSONObject(0).getBooleanValue("isFollow"));
		AppHost.tap(focus);
		assertTrue(server(status).getJSONArray("data").getJSONObject(0).getBooleanValue("isFollow"));
	}

	@Test
	public void collectAUsersAlbumFromTheirHomePage() throws Exception {
		JSONObject anchor = openFollowedAnchor(loggedIn());
		JSONObject album = server("mobile/user/album?toUid=" + anchor.getLongValue("uid") + "&pageId=1&pageSize=2")
				.getJSONArray("list").getJSONObject(0);
		View slot = root().findViewById(R.id.include0);
		assertTrue(AppHost.shownText(slot).contains(album.getString("title")));
		AppHost.tap(slot.findViewById(R.id.collect));
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		String id = album.getString("albumId");
		assertEquals(1, server("m/album_subscribe_status?uid=1&album_ids=" + id).getJSONObject("status").getIntValue(id));
	}

	@Test
	public void shareAUsersHomePageBySms() throws Exception {
		JSONObject anchor = openFollowedAnchor(loggedIn());
		AppHost.tap(root().findViewById(R.id.otherspace_share_img));
		Dialog share = ShadowDialog.getLatestDialog();
		ListView rows = (ListView) share.findViewById(R.id.playshare_list);
		rows.performItemClick(rows.getChildAt(7), 7, rows.getItemIdAtPosition(7));
		AppHost.pump();
		String expected = server("mobile/user/share/content?tpName=message&shareUid=" + anchor.getLongValue("uid"))
				.getString("content");
		ClipboardManager clipboard = (ClipboardManager) AppHost.top().getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(expected, clipboard.getText().toString());
	}

	@Test
	public void followingsFansAndLikersListsShowTheServersUsers() throws Exception {
		JSONObject anchor = openFollowedAnchor(loggedIn());
		JSONArray fans = server("mobile/follower/user?toUid=" + anchor.getLongValue("uid")).getJSONArray("list");
		AppHost.tap(root().findViewById(R.id.fans));
		waitFor(fans.getJSONObject(0).getString("nickname"));
		assertTrue(shown().contains(fans.getJSONObject(1).getString("nickname")));
		AppHost.back();
		JSONObject sound = playFirstSound(anchor);
		JSONArray likers = server("mobile/track/lovers?trackId=" + sound.getLongValue("trackId")).getJSONArray("list");
		AppHost.tap(view(R.id.like_list_bar_more));
		waitFor(likers.getJSONObject(0).getString("nickname"));
	}

	/** A long press on a row of the list, as the user does. */
	private static void pressRow(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position,
				list.getItemIdAtPosition(position));
		AppHost.pump();
	}

	/** Types the text into the field, as the user does. */
	private static void type(View field, String text) {
		AppHost.tap(field);
		((EditText) field).setText(text);
	}

	/** Taps the item of the dialog on top that shows this label. */
	private static void choose(String label) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView items = dialog.getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (label.equals(String.valueOf(items.getAdapter().getItem(i)))) {
				shadowOf(dialog).clickOnItem(i);
				AppHost.pump();
				return;
			}
		}
		throw new AssertionError(label + " not offered");
	}

	@Test
	public void privateMessagesListSendTwiceEmptyOnceAndDeleteAConversation() throws Exception {
		MainTabActivity2 main = loggedIn();
		// the third conversation: the first two rows are the system's and an official account's
		JSONObject peer = server("mobile/message/private?uid=1&pageSize=37").getJSONArray("list").getJSONObject(2);
		String talk = "mobile/message/talk?uid=1&toUid=" + peer.getLongValue("linkmanUid");
		AppHost.tap(main.findViewById(R.id.myspace_message));
		waitFor(peer.getString("linkmanNickname"));
		tapRow(list(), 4);
		assertTrue(AppHost.top() instanceof TalkViewAct);
		View box = root().findViewById(R.id.comment_body);
		View send = root().findViewById(R.id.send_comment);
		String before = AppHost.serverGet(talk);
		AppHost.tap(send);
		assertEquals(before, AppHost.serverGet(talk));
		type(box, "周末见");
		AppHost.tap(send);
		type(box, "记得更新哦");
		AppHost.tap(send);
		JSONArray messages = server(talk).getJSONArray("list");
		assertEquals("周末见", messages.getJSONObject(messages.size() - 2).getString("content"));
		assertEquals("记得更新哦", messages.getJSONObject(messages.size() - 1).getString("content"));
		AppHost.back(); // closes the input panel
		AppHost.back();
		ListView conversations = list();
		assertTrue(AppHost.shownText(row(conversations, 4)).contains("记得更新哦"));
		pressRow(conversations, 4);
		AppHost.tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertFalse(shown().contains(peer.getString("linkmanNickname")));
		assertFalse(AppHost.serverGet("mobile/message/private?uid=1&pageSize=37").contains(peer.getString("linkmanNickname")));
	}

	@Test
	public void commentNoticesReceivedSentReplyAndDelete() throws Exception {
		MainTabActivity2 main = loggedIn();
		JSONObject received = server("mobile/message/comment/in?uid=1&pageSize=37").getJSONArray("list").getJSONObject(0);
		AppHost.tap(main.findViewById(R.id.myspace_comment));
		waitFor(received.getJSONObject("sicm").getString("trackTitle"));
		tapRow(list(), 1);
		choose("回复");
		assertTrue(AppHost.top() instanceof Send_CommentAct);
		EditText box = (EditText) root().findViewById(R.id.et_send_comment);
		assertEquals("回复@" + received.getString("nickname") + ":", box.getText().toString());
		box.append("谢谢收听");
		AppHost.tap(root().findViewById(R.id.next_img));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		String trackComments = "mobile/track/comment?pageId=1&pageSize=15&trackId=" + received.getJSONObject("sicm").getLongValue("trackId");
		assertTrue(AppHost.serverGet(trackComments).contains(box.getText().toString()));
		// the reply heads what I sent; deleting it takes it off the list and off the server
		AppHost.tap(root().findViewById(R.id.rb_sendComm));
		waitFor("谢谢收听");
		// sent seconds ago: its time, as the row shows it now
		TextView time = (TextView) list().getAdapter().getView(1, null, list()).findViewById(R.id.txt_comment_time);
		assertTrue(time.getText().toString(), time.getText().toString().matches("\\d+秒前"));
		tapRow(list(), 1);
		choose("删除");
		assertFalse(shown().contains("谢谢收听"));
		assertFalse(AppHost.serverGet("mobile/message/comment/out?uid=1&pageSize=37").contains("谢谢收听"));
	}

	@Test
	public void likedSoundsShowTheServersLikes() throws Exception {
		MainTabActivity2 main = loggedIn();
		JSONArray liked = server("mobile/favorite/my_tracks?uid=1&pageId=1&pageSize=15").getJSONArray("list");
		AppHost.tap(main.findViewById(R.id.myspace_praised));
		waitFor(liked.getJSONObject(0).getString("title"));
		assertTrue(shown().contains(liked.getJSONObject(1).getString("title")));
	}

	@Test
	public void aUsersAlbumsShowAll() throws Exception {
		JSONObject anchor = openFollowedAnchor(loggedIn());
		JSONArray albums = server("mobile/user/album?pageId=1&pageSize=30&toUid=" + anchor.getLongValue("uid")).getJSONArray("list");
		AppHost.tap(root().findViewById(R.id.show_allAlbum));
		waitFor(albums.getJSONObject(albums.size() - 1).getString("title"));
		assertTrue(AppHost.screen(root()).contains("album_name \"" + albums.getJSONObject(0).getString("title")));
	}

	@Test
	public void myPointsAndShareForPoints() throws Exception {
		MainTabActivity2 main = loggedIn();
		int points = server("mobile/api1/point/query/deduct/rest?uid=1&behavior=4").getIntValue("point");
		AppHost.tap(main.findViewById(R.id.myspace_my_points));
		waitFor("我的分数:" + points);
		View task = view(R.id.item_content);
		while (!(task.getParent() instanceof ListView)) {
			task = (View) task.getParent();
		}
		AppHost.tap(task);
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(AppHost.shownText(share.getWindow().getDecorView()).contains("微信好友"));
		ListView rows = findList(share.getWindow().getDecorView());
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		AppHost.pump();
		assertEquals("分享失败，请先安装微信", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anotherUsersCardShowsTheirProfile() throws Exception {
		JSONObject anchor = openFollowedAnchor(loggedIn());
		JSONObject home = server("mobile/homePage?toUid=" + anchor.getLongValue("uid"));
		AppHost.tap(view(R.id.head_portrait));
		assertTrue(AppHost.top() instanceof OtherDetailActivity);
		String text = shown();
		assertTrue(text, text.contains(home.getString("nickname")));
		assertTrue(text, text.contains(home.getString("personDescribe")));
	}

	@Test
	public void editMyProfileRefusesAnEmptyNicknameAndATooLongIntro() throws Exception {
		MainTabActivity2 main = loggedIn();
		AppHost.tap(main.findViewById(R.id.edit_info));
		View nickname = root().findViewById(R.id.nickname_edit);
		View intro = root().findViewById(R.id.brief_edit);
		View done = root().findViewById(R.id.next_img);
		type(nickname, "");
		AppHost.tap(done);
		assertTrue(AppHost.shownText(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("提示"));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		type(nickname, "小听听");
		type(intro, new String(new char[301]).replace('\0', '听'));
		AppHost.tap(done);
		assertEquals("简介不得超过300个字", ShadowToast.getTextOfLatestToast());
		type(intro, "白天录音，晚上听书。");
		AppHost.tap(done);
		assertTrue(AppHost.top() instanceof MainTabActivity2);
		JSONObject me = server("mobile/homePage?uid=1&toUid=1");
		assertEquals("小听听", me.getString("nickname"));
		assertEquals("白天录音，晚上听书。", me.getString("personDescribe"));
		assertEquals("小听听", ((TextView) main.findViewById(R.id.mynickname)).getText().toString());
		assertEquals("白天录音，晚上听书。", ((TextView) main.findViewById(R.id.personal_intro)).getText().toString());
	}
	/** On the user's home page: taps their latest sound, which plays on the player. */
	private static JSONObject playFirstSound(JSONObject anchor) throws Exception {
		JSONObject sound = server("mobile/user/tracks/" + anchor.getLongValue("uid") + "/1/1").getJSONArray("list")
				.getJSONObject(0);
		tapRow(list(), 1);
		waitFor(sound.getString("title"));
		AppHost.tap(view(R.id.player_btn)); // paused: the app is quiet again
		return sound;
	}

	/** Taps the item of the player's menu that shows this label. */
	private static void chooseInMenu(String label) {
		ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.more_list);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (AppHost.shownText(row(items, i)).contains(label)) {
				items.performItemClick(row(items, i), i, i);
				AppHost.pump();
				return;
			}
		}
		throw new AssertionError(label + " not offered");
	}

	/** Sends the text from the player's comment box. */
	private static void send(String text) {
		type(view(R.id.comment_body), text);
		AppHost.tap(view(R.id.send_comment));
	}

	@Test
	public void aSoundsCommentsAndPostingOneWithAnAtMentionAndSync() throws Exception {
		JSONObject anchor = openFollowedAnchor(loggedIn());
		JSONObject sound = server("mobile/user/tracks/" + anchor.getLongValue("uid") + "/1/1").getJSONArray("list")
				.getJSONObject(0);
		String comments = "mobile/track/comment?pageId=1&pageSize=15&trackId=" + sound.getLongValue("trackId");
		JSONObject first = server(comments).getJSONArray("list").getJSONObject(0);
		pressRow(list(), 1);
		choose("评论");
		waitFor(first.getString("nickname"));
		assertTrue(shown().contains(first.getString("content")));
		View box = view(R.id.comment_body);
		AppHost.tap(box);
		AppHost.tap(view(R.id.send_comment));
		assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());
		// synced to Sina Weibo, as the server's sync setting for comments says
		assertEquals(server("mobile/sync/get?uid=1").getJSONArray("data").getJSONObject(0).getBooleanValue("webComment"),
				view(R.id.is_bind_sina) != null);
		AppHost.tap(view(R.id.my_care_peoples));
		String name = server("mobile/following/user?toUid=1").getJSONArray("list").getJSONObject(0).getString("nickname");
		waitFor(name);
		tapRow(list(), 0);
		assertEquals("@" + name + ":", ((EditText) box).getText().toString());
		((EditText) box).append("一起听");
		AppHost.tap(view(R.id.send_comment));
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("@" + name + ":一起听", server(comments).getJSONArray("list").getJSONObject(0).getString("content"));
	}

	@Test
	public void relayASoundTwice() throws Exception {
		JSONObject sound = playFirstSound(openFollowedAnchor(loggedIn()));
		String detail = "mobile/track/detail?trackId=" + sound.getLongValue("trackId");
		int shares = server(detail).getIntValue("shares");
		AppHost.tap(view(R.id.bottom_menu_transmit));
		send("推荐给大家");
		assertEquals("转采成功", ShadowToast.getTextOfLatestToast());
		assertEquals(shares + 1, server(detail).getIntValue("shares"));
		AppHost.tap(view(R.id.bottom_menu_transmit));
		send("再转一次");
		assertEquals("你已经转采过这条声音了", ShadowToast.getTextOfLatestToast());
		assertEquals(shares + 1, server(detail).getIntValue("shares"));
	}

	@Test
	public void deleteMyCommentOnThePlayer() throws Exception {
		JSONObject sound = playFirstSound(openFollowedAnchor(loggedIn()));
		String comments = "mobile/track/comment?pageId=1&pageSize=15&trackId=" + sound.getLongValue("trackId");
		AppHost.tap(view(R.id.bottom_menu_comment));
		send("听完了");
		waitFor("听完了");
		assertTrue(AppHost.serverGet(comments).contains("听完了"));
		ListView detail = (ListView) view(R.id.player_detail);
		tapRow(detail, detail.getHeaderViewsCount());
		chooseInMenu("删除");
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(shown().contains("听完了"));
		assertFalse(AppHost.serverGet(comments).contains("听完了"));
	}

	@Test
	public void reportACommentNeedsAReason() throws Exception {
		playFirstSound(openFollowedAnchor(loggedIn()));
		ListView detail = (ListView) view(R.id.player_detail);
		tapRow(detail, detail.getHeaderViewsCount());
		chooseInMenu("举报评论");
		assertTrue(AppHost.top() instanceof ReportActivity);
		JSONArray reasons = server("mobile/report/property?reportType=1").getJSONArray("data");
		waitFor(reasons.getJSONObject(0).getString("title"));
		AppHost.tap(view(R.id.report_submit));
		assertEquals("请选择一项举报理由", ShadowToast.getTextOfLatestToast());
		tapRow(list(), 1);
		AppHost.tap(view(R.id.report_submit));
		assertEquals("举报成功，我们会尽快处理", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void writeAPrivateMessageFromTheContactList() throws Exception {
		MainTabActivity2 main = loggedIn();
		JSONObject contact = server("mobile/following/user?toUid=1").getJSONArray("list").getJSONObject(1);
		AppHost.tap(main.findViewById(R.id.myspace_message));
		waitFor("写私信");
		AppHost.tap(view(R.id.img_privateMsg_goWritePrivateMsg));
		waitFor(contact.getString("nickname"));
		tapRow(list(), 1);
		assertTrue(AppHost.top() instanceof TalkViewAct);
		assertTrue(shown().contains(contact.getString("nickname")));
		type(view(R.id.comment_body), "你好，新朋友");
		AppHost.tap(view(R.id.send_comment));
		JSONArray messages = server("mobile/message/talk?uid=1&toUid=" + contact.getLongValue("uid")).getJSONArray("list");
		assertEquals("你好，新朋友", messages.getJSONObject(messages.size() - 1).getString("content"));
	}
}
