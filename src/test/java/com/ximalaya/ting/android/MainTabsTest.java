package com.ximalaya.ting.android;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.recording.RecordingActivity;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The five tabs of the main screen, opened from the app's start, each with its content. */
@RunWith(AppTestRunner.class)
public class MainTabsTest {

	@Before
	public void loggedOut() {
		UserInfoMannage.getInstance().setUser(null);
	}

	private static String shown(MainTabActivity2 main) {
		return AppHost.shownText(main.getWindow().getDecorView());
	}

	private static MainTabActivity2 openTab(MainTabActivity2 main, int index) {
		main.mTabHost.getTabWidget().getChildTabViewAt(index).performClick();
		AppHost.pump();
		assertEquals(index, main.mTabHost.getCurrentTab());
		return main;
	}

	@Test
	public void discoverShowsTheServersCategoriesAndRecommendedAlbums() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		JSONObject index = JSON.parseObject(AppHost.serverGet("m/super_explore_index2"));
		String album = index.getJSONObject("recommendAlbums").getJSONArray("list").getJSONObject(0).getString("title");
		String category = index.getJSONObject("categories").getJSONArray("data").getJSONObject(0).getString("title");
		String text = shown(main);
		assertTrue(text, text.contains(album));
		assertTrue(text, text.contains(category));
	}

	@Test
	public void downloadsShowsItsListsAndStorageUse() {
		String text = shown(openTab(AppHost.launch(), 1));
		assertTrue(text, text.contains("下载中"));
		assertTrue(text, text.contains("你还没有下载过声音"));
		assertTrue(text, text.contains("已下载占用"));
	}

	@Test
	public void recordOpensTheRecorderForALoggedInUser() {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		main.findViewById(R.id.record_button).performClick();
		AppHost.pump();
		assertTrue(AppHost.top() instanceof RecordingActivity);
		View recorder = AppHost.top().getWindow().getDecorView();
		assertTrue(AppHost.shownText(recorder).contains("点击按钮开始录音"));
	}

	@Test
	public void feedShowsTheServersRecommendationsWhenLoggedOut() throws Exception {
		MainTabActivity2 main = openTab(AppHost.launch(), 3);
		JSONObject first = JSON.parseObject(AppHost.serverGet("mobile/api/1/feed/unlogin/dynamic"))
				.getJSONArray("data").getJSONObject(0);
		for (long end = System.currentTimeMillis() + 20000; !shown(main).contains(first.getString("albumTitle"))
				&& System.currentTimeMillis() < end;) {
			AppHost.pump();
		}
		String text = shown(main);
		assertTrue(text, text.contains(first.getString("nickname")));
		assertTrue(text, text.contains(first.getString("albumTitle")));
	}

	@Test
	public void meShowsTheProfileAfterLogIn() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		String text = shown(main);
		assertTrue(text, text.contains("小听"));
		assertTrue(text, text.contains("粉丝"));
	}
}
