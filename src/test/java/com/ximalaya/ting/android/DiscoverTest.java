package com.ximalaya.ting.android;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.fragment.ManageFragment;
import com.ximalaya.ting.android.fragment.findings.CategoryTagFragment;
import com.ximalaya.ting.android.fragment.findings.FindingHotAlbumListFragment;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
		settle();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (withText(row, text) != null) {
				int position = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
		}
		throw new AssertionError("no row " + text + " in\n" + AppHost.screen(list));
	}

	/**
	 * Runs the app until quiet, then the frame its window still waits for (the host's paused
	 * frames leave a scheduled traversal pending, so lists filled late never lay out their rows).
	 */
	private static void settle() {
		AppHost.pump();
		try {
			Object root = AppHost.top().getWindow().getDecorView().getParent();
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
}
