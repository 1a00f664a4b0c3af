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
		until(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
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
			return v != null && ((ListView) v).getAdapter().getCount() > 0;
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
}
