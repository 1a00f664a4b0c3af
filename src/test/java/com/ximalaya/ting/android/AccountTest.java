package com.ximalaya.ting.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the update check, push and links, log-in, registration and the account's screens. */
@RunWith(AppTestRunner.class)
public class AccountTest {

	/** The version the device has installed, before the app starts. */
	private static void installed(String version) {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		shadowOf(pm).getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName =
				version;
	}

	/** The text of the dialogs showing, "" with none. */
	private static String dialog() {
		StringBuilder text = new StringBuilder();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				text.append(AppHost.shownText(dialog.getWindow().getDecorView()));
			}
		}
		return text.toString();
	}

	private static void dismissDialogs() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialog.dismiss();
		}
		AppHost.pump();
	}

	/** Taps the row of a list as the user does. */
	private static void tapRow(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		AppHost.pump();
	}

	private static MainTabActivity2 tab(MainTabActivity2 main, int index) {
		main.mTabHost.getTabWidget().getChildTabViewAt(index).performClick();
		AppHost.pump();
		return main;
	}

	/** The menu key: the app's menu opens; then the item at the position is tapped. */
	private static void menu(MainTabActivity2 main, int position) {
		main.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
		AppHost.pump();
		AdapterView<?> grid = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tapRow(grid, position);
	}

	private static String latestVersion() throws Exception {
		return JSON.parseObject(AppHost.serverGet("mobile/version")).getString("latest");
	}

	@Test
	public void anOptionalUpdateIsOfferedAtStartFromTheMenuAndFromSettings() throws Exception {
		installed("0.8");
		MainTabActivity2 main = AppHost.launch();
		String latest = latestVersion();
		assertTrue(dialog(), dialog().contains(latest + "版已经发布"));
		assertTrue(dialog(), dialog().contains("下次再说"));
		dismissDialogs();
		menu(main, 4);
		assertTrue(dialog(), dialog().contains(latest + "版已经发布"));
		dismissDialogs();
		tab(main, 4);
		AppHost.tap(main.findViewById(R.id.myspace_setting));
		SettingActivity settings = (SettingActivity) AppHost.top();
		tapRow((AdapterView<?>) settings.findViewById(R.id.aboutsetting_list), 0);
		assertTrue(dialog(), dialog().contains(latest + "版已经发布"));
	}

	@Test
	public void aForcedUpdateIsOfferedAtStartAndFromSettings() throws Exception {
		installed("0.1");
		MainTabActivity2 main = AppHost.launch();
		assertTrue(dialog(), dialog().contains("请升级"));
		assertFalse(dialog(), dialog().contains("下次再说"));
		dismissDialogs();
		tab(main, 4);
		AppHost.tap(main.findViewById(R.id.myspace_setting));
		SettingActivity settings = (SettingActivity) AppHost.top();
		tapRow((AdapterView<?>) settings.findViewById(R.id.aboutsetting_list), 0);
		assertTrue(dialog(), dialog().contains(latestVersion() + "版"));
	}
}
