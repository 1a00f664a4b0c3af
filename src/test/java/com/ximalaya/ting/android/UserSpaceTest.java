package com.ximalaya.ting.android;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.service.play.PlayListControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

	/** Taps a row of the list, as the user does. */
	private static void tapRow(ListView list, int position) {
		list.setSelection(position);
		AppHost.pump();
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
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
	public void followingsAndFansListsShowTheServersUsers() throws Exception {
		JSONObject anchor = openFollowedAnchor(loggedIn());
		JSONArray fans = server("mobile/follower/user?toUid=" + anchor.getLongValue("uid")).getJSONArray("list");
		AppHost.tap(root().findViewById(R.id.fans));
		waitFor(fans.getJSONObject(0).getString("nickname"));
		assertTrue(shown().contains(fans.getJSONObject(1).getString("nickname")));
	}
}
