package com.ximalaya.ting.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.homepage.BindEmialActivity;
import com.ximalaya.ting.android.activity.homepage.BindIPhoneActivity;
import com.ximalaya.ting.android.activity.login.LoginActivity;
import com.ximalaya.ting.android.activity.login.NewRegisterFirstActivity;
import com.ximalaya.ting.android.activity.login.NewRegisterSecondActivity;
import com.ximalaya.ting.android.activity.login.NoLoginToastAct;
import com.ximalaya.ting.android.activity.login.Reg_AgreementActivity;
import com.ximalaya.ting.android.activity.login.RegisterActivity;
import com.ximalaya.ting.android.activity.login.RegisterVerifyCode;
import com.ximalaya.ting.android.activity.login.WelcomeActivity;
import com.ximalaya.ting.android.activity.setting.BindActivity;
import com.ximalaya.ting.android.activity.setting.FindFriendActivity;
import com.ximalaya.ting.android.activity.setting.ModifyPwdActivity;
import com.ximalaya.ting.android.activity.setting.PlanTerminateActivity;
import com.ximalaya.ting.android.activity.setting.SettingActivity;
import com.ximalaya.ting.android.activity.setting.UsedSpaceSizeAct;
import com.ximalaya.ting.android.activity.setting.WakeUpSettingActivity;
import com.ximalaya.ting.android.activity.share.PlayShareActivity;
import com.ximalaya.ting.android.activity.web.WebActivityNew;
import com.ximalaya.ting.android.dialog.PreinstallDialog;
import com.ximalaya.ting.android.library.util.SharedPreferencesUtil;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

	/** Waits until a dialog that holds the view shows, and returns it. */
	private static Dialog awaitDialogWith(int id) {
		Dialog[] found = new Dialog[1];
		until(() -> {
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				if (dialog.isShowing() && dialog.findViewById(id) != null) {
					found[0] = dialog;
				}
			}
			return found[0] != null;
		});
		assertNotNull(dialog(), found[0]);
		return found[0];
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

	/** What the screen on top shows. */
	private static String shown() {
		return AppHost.shownText(AppHost.top().getWindow().getDecorView());
	}

	/** Types into a field of the screen on top, as the user does. */
	private static void type(int id, String text) {
		EditText field = (EditText) AppHost.top().findViewById(id);
		AppHost.tap(field);
		field.setText(text);
	}

	/** Taps a button of the alert dialog shown last. */
	private static void tapDialogButton(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		AppHost.pump();
	}

	/** Runs the app until the condition holds (a reply from the server may come late), at most 20 s. */
	private static boolean until(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			AppHost.pump();
		}
		return condition.getAsBoolean();
	}

	/** Waits until the activity on top is of this class. */
	private static <T extends Activity> T await(Class<T> type) {
		assertTrue(String.valueOf(AppHost.top()), until(() -> type.isInstance(AppHost.top())));
		return type.cast(AppHost.top());
	}

	/** Waits until a toast with this text showed. */
	private static void awaitToast(String text) {
		assertTrue(ShadowToast.getTextOfLatestToast(), until(() -> ShadowToast.showedToast(text)));
	}

	/** Waits until a dialog shows this text. */
	private static void awaitDialog(String text) {
		assertTrue(dialog(), until(() -> dialog().contains(text)));
	}

	/** Waits until the screen on top shows this text. */
	private static void awaitShown(String text) {
		assertTrue(shown(), until(() -> shown().contains(text)));
	}

	/**
	 * The server replacement's data, for what a person reads off a check-code picture or a text
	 * message (the host gives tests no reach to it): the server the runner started.
	 */
	private static server.Store store() throws Exception {
		Field field = server.ApiServer.class.getClassLoader().loadClass(AppTestRunner.class.getName())
				.getDeclaredField("server");
		field.setAccessible(true);
		return ((server.ApiServer) field.get(null)).store();
	}

	/** A field the app's screen keeps, which the user sees only as a picture (the check code's id). */
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/** The app starts again, as after its process ended: its memory is gone, its files stay. */
	private static MainTabActivity2 restart() {
		UserInfoMannage.getInstance().setUser(null);
		return AppHost.launch();
	}

	/** Opens a link or a notification's intent, as the system does: the launcher gets it. */
	private static void open(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		RuntimeEnvironment.getApplication().startActivity(intent);
		AppHost.pump();
		AppHost.pump();
	}

	private static String latestVersion() throws Exception {
		return JSON.parseObject(AppHost.serverGet("mobile/version")).getString("latest");
	}

	@Test
	public void anOptionalUpdateIsOfferedAtStartFromTheMenuAndFromSettings() throws Exception {
		installed("0.8");
		MainTabActivity2 main = AppHost.launch();
		String latest = latestVersion();
		awaitDialog(latest + "版已经发布");
		assertTrue(dialog(), dialog().contains("下次再说"));
		dismissDialogs();
		menu(main, 4);
		awaitDialog(latest + "版已经发布");
		dismissDialogs();
		tab(main, 4);
		AppHost.tap(main.findViewById(R.id.myspace_setting));
		SettingActivity settings = (SettingActivity) AppHost.top();
		tapRow((AdapterView<?>) settings.findViewById(R.id.aboutsetting_list), 0);
		awaitDialog(latest + "版已经发布");
	}

	@Test
	public void aForcedUpdateIsOfferedAtStartAndFromSettings() throws Exception {
		installed("0.1");
		MainTabActivity2 main = AppHost.launch();
		awaitDialog("请升级");
		assertFalse(dialog(), dialog().contains("下次再说"));
		dismissDialogs();
		tab(main, 4);
		AppHost.tap(main.findViewById(R.id.myspace_setting));
		SettingActivity settings = (SettingActivity) AppHost.top();
		tapRow((AdapterView<?>) settings.findViewById(R.id.aboutsetting_list), 0);
		awaitDialog(latestVersion() + "版");
	}

	@Test
	public void backOffersToHideOrToExit() {
		MainTabActivity2 main = AppHost.launch();
		dismissDialogs();
		AppHost.back();
		assertTrue(dialog(), dialog().contains("确定要退出有声电台吗？"));
		tapDialogButton(AlertDialog.BUTTON_NEUTRAL);
		assertFalse(main.isFinishing());
		AppHost.back();
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		assertNull(AppHost.top());
	}

	@Test
	public void eachItemOfTheMenuOpensItsScreen() {
		MainTabActivity2 main = AppHost.launch();
		dismissDialogs();
		menu(main, 0);
		assertTrue(shown(), shown().contains("播放历史"));
		AppHost.back();
		Class<?>[] screens = {PlanTerminateActivity.class, UsedSpaceSizeAct.class, WakeUpSettingActivity.class};
		for (int i = 0; i < screens.length; i++) {
			menu(main, i + 1);
			assertEquals(screens[i], AppHost.top().getClass());
			AppHost.back();
		}
		menu(main, 4);
		awaitToast("当前已是最新版本");
		menu(main, 5);
		assertTrue(main.isFinishing());
	}

	@Test
	public void thePartnerAppIsOfferedFetchedAndInstalledOnExit() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		JSONObject partner = JSON.parseObject(AppHost.serverGet("m/android_channel_binding?channel=android"))
				.getJSONObject("data");
		PreinstallDialog offer = (PreinstallDialog) awaitDialogWith(R.id.preinstall_name);
		String name = partner.getString("name");
		assertEquals(name, ((TextView) offer.findViewById(R.id.preinstall_name)).getText().toString());
		AppHost.tap(offer.findViewById(R.id.ok));
		File apk = new File(AppConstants.rootDir + "/apps/" + name + ".apk");
		assertTrue(until(() -> SharedPreferencesUtil.getInstance(main).getBoolean(PreinstallDialog.ISPREINSTALLDOWNLOAD,
				false)));
		assertTrue(apk.getPath(), apk.length() > 0);
		main.onMenuOpened(Window.FEATURE_OPTIONS_PANEL, null);
		AdapterView<?> grid = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView();
		grid.performItemClick(grid.getChildAt(5), 5, 5);
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
	}

	@Test
	public void aPushMessageAndAnItingLinkOpenTheirScreens() throws Exception {
		AppHost.launch();
		dismissDialogs();
		Intent push = new Intent();
		push.putExtra("NOTIFICATION", true);
		push.putExtra("push_message", "{\"nType\":1,\"messageType\":12,\"uid\":101}");
		open(push);
		String anchor = JSON.parseObject(AppHost.serverGet("mobile/homePage?toUid=101")).getString("nickname");
		awaitShown(anchor);
		open(new Intent(Intent.ACTION_VIEW, Uri.parse("iting://open?msg_type=13&album_id=1001")));
		String album = JSON.parseObject(AppHost.serverGet("mobile/album/track?albumId=1001")).getJSONObject("album")
				.getString("title");
		awaitShown(album);
	}

	@Test
	public void logInChecksTheFieldsAndThePassword() {
		MainTabActivity2 main = tab(AppHost.launch(), 4);
		AppHost.tap(main.findViewById(R.id.mynickname));
		AppHost.tap(AppHost.top().findViewById(R.id.lg_btn));
		assertTrue(dialog(), dialog().contains("帐号和密码不能为空"));
		dismissDialogs();
		type(R.id.lg_name_etext, "ting@example.com");
		type(R.id.lg_pwd_etext, "wrong1");
		AppHost.tap(AppHost.top().findViewById(R.id.lg_btn));
		awaitToast("账号或密码错误");
		assertTrue(AppHost.top() instanceof LoginActivity);
		type(R.id.lg_pwd_etext, "123456");
		AppHost.tap(AppHost.top().findViewById(R.id.lg_btn));
		main = await(MainTabActivity2.class);
		assertEquals("小听", UserInfoMannage.getInstance().getUser().nickname);
		assertFalse(kept("123456"));
		awaitShown("小听");
	}

	/** Whether the app's preferences hold this value under any key. */
	private static boolean kept(String value) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(SharedPreferencesUtil.PREFS_NAME, 0).getAll()
				.containsValue(value);
	}

	@Test
	public void theThirdPartyLogInButtonsReachTheirStandIns() {
		MainTabActivity2 main = tab(AppHost.launch(), 4);
		AppHost.tap(main.findViewById(R.id.mynickname));
		int[] buttons = {R.id.web_login_btn, R.id.qq_login_btn, R.id.renn_login_btn, R.id.weixin_login_btn};
		for (int button : buttons) {
			AppHost.tap(AppHost.top().findViewById(button));
			await(LoginActivity.class);
		}
		awaitToast("请先安装新浪微博客户端");
		awaitToast("授权失败：没有安装QQ");
		awaitToast("请先安装人人客户端");
		awaitToast("登录失败，请先安装微信");
		assertFalse(UserInfoMannage.hasLogined());
	}

	@Test
	public void forgotPasswordRegisterAndTheRegistrationAgreementOpen() {
		MainTabActivity2 main = tab(AppHost.launch(), 4);
		AppHost.tap(main.findViewById(R.id.mynickname));
		AppHost.tap(AppHost.top().findViewById(R.id.lg_fpwd));
		assertTrue(AppHost.top() instanceof WebActivityNew);
		AppHost.back();
		AppHost.tap(AppHost.top().findViewById(R.id.lg_register));
		assertTrue(AppHost.top() instanceof RegisterActivity);
		AppHost.tap(AppHost.top().findViewById(R.id.reg_agreement));
		assertTrue(AppHost.top() instanceof Reg_AgreementActivity);
		assertTrue(shown(), shown().contains("注册协议"));
	}

	/** From the Me tab to the register screen. */
	private static RegisterActivity registerScreen() {
		MainTabActivity2 main = tab(AppHost.launch(), 4);
		dismissDialogs();
		AppHost.tap(main.findViewById(R.id.mynickname));
		AppHost.tap(AppHost.top().findViewById(R.id.lg_register));
		return (RegisterActivity) AppHost.top();
	}

	/** Registers an e-mail account through the register screen and its picture check code. */
	private static void registerByEmail(String email, String nickname) throws Exception {
		RegisterActivity register = registerScreen();
		AppHost.tap(register.findViewById(R.id.btn_01));
		type(R.id.edtext1, email);
		type(R.id.edtext2, nickname);
		type(R.id.edtext3, "secret1");
		AppHost.tap(register.findViewById(R.id.reg_sbmt_btn));
		Dialog codeDialog = awaitDialogWith(R.id.et_verificationCode);
		String code = store().checkCode((String) field(register, "checkUUId"));
		((EditText) codeDialog.findViewById(R.id.et_verificationCode)).setText(code);
		AppHost.tap(codeDialog.findViewById(R.id.txt_affirm));
	}

	@Test
	public void registerByEmailThenTheTwoOnboardingScreens() throws Exception {
		registerByEmail("new@example.com", "新听众");
		NewRegisterFirstActivity first = await(NewRegisterFirstActivity.class);
		assertEquals("新听众", UserInfoMannage.getInstance().getUser().nickname);
		assertFalse(kept("secret1"));
		AppHost.tap(first.findViewById(R.id.next_btn3));
		awaitDialog("请至少选择一个感兴趣的分类");
		dismissDialogs();
		AdapterView<?> categories = (AdapterView<?>) first.findViewById(R.id.find_gridview);
		tapRow(categories, 0);
		AppHost.tap(first.findViewById(R.id.next_btn3));
		NewRegisterSecondActivity second = await(NewRegisterSecondActivity.class);
		AppHost.tap(second.findViewById(R.id.next_btn4));
		MainTabActivity2 main = await(MainTabActivity2.class);
		tab(main, 4);
		awaitShown("新听众");
	}

	@Test
	public void registerByPhoneWithItsTextedCode() throws Exception {
		RegisterActivity register = registerScreen();
		assertTrue(register.findViewById(R.id.btn_02).isSelected());
		assertFalse(register.findViewById(R.id.btn_01).isSelected());
		type(R.id.edtext1, "13900000009");
		type(R.id.edtext2, "手机听众");
		type(R.id.edtext3, "secret1");
		AppHost.tap(register.findViewById(R.id.reg_sbmt_btn));
		Dialog codeDialog = awaitDialogWith(R.id.et_verificationCode);
		((EditText) codeDialog.findViewById(R.id.et_verificationCode)).setText(
				store().checkCode((String) field(register, "checkUUId")));
		AppHost.tap(codeDialog.findViewById(R.id.txt_affirm));
		RegisterVerifyCode verify = await(RegisterVerifyCode.class);
		String code = store().smsCode("13900000009");
		type(R.id.reg_user_nanme_etext, code.equals("0000") ? "1111" : "0000");
		AppHost.tap(verify.findViewById(R.id.reg_sbmt_btn));
		awaitDialog("验证码错误");
		dismissDialogs();
		type(R.id.reg_user_nanme_etext, code);
		AppHost.tap(verify.findViewById(R.id.reg_sbmt_btn));
		await(NewRegisterFirstActivity.class);
		assertEquals("手机听众", UserInfoMannage.getInstance().getUser().nickname);
		assertFalse(kept("secret1"));
	}

	@Test
	public void changePasswordLogOutAndLogInWithTheNewOne() {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		dismissDialogs();
		AppHost.tap(main.findViewById(R.id.myspace_setting));
		tapRow((AdapterView<?>) AppHost.top().findViewById(R.id.othersetting_list), 5);
		ModifyPwdActivity modify = (ModifyPwdActivity) AppHost.top();
		type(R.id.pwd_edit1, "bad000");
		type(R.id.pwd_edit2, "fresh99");
		type(R.id.pwd_edit3, "fresh99");
		AppHost.tap(modify.findViewById(R.id.next_img));
		awaitToast("原密码错误");
		type(R.id.pwd_edit1, "123456");
		type(R.id.pwd_edit2, "fresh99");
		type(R.id.pwd_edit3, "fresh99");
		AppHost.tap(modify.findViewById(R.id.next_img));
		SettingActivity settings = await(SettingActivity.class);
		AppHost.tap(settings.findViewById(R.id.login_text));
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(until(() -> !UserInfoMannage.hasLogined() && settings.isFinishing()));
		AppHost.back();
		main = await(MainTabActivity2.class);
		tab(main, 4);
		AppHost.tap(main.findViewById(R.id.mynickname));
		type(R.id.lg_name_etext, "ting@example.com");
		type(R.id.lg_pwd_etext, "123456");
		AppHost.tap(AppHost.top().findViewById(R.id.lg_btn));
		awaitToast("账号或密码错误");
		type(R.id.lg_pwd_etext, "fresh99");
		AppHost.tap(AppHost.top().findViewById(R.id.lg_btn));
		await(MainTabActivity2.class);
		assertTrue(UserInfoMannage.hasLogined());
	}

	@Test
	public void bindAPhoneAndAnEmail() throws Exception {
		registerByEmail("mail@example.com", "邮箱听众");
		await(NewRegisterFirstActivity.class);
		AppHost.back();
		await(LoginActivity.class);
		AppHost.back();
		MainTabActivity2 main = tab(await(MainTabActivity2.class), 4);
		AppHost.tap(main.findViewById(R.id.myspace_bind));
		BindActivity bind = (BindActivity) AppHost.top();
		AdapterView<?> rows = (AdapterView<?>) bind.findViewById(R.id.bind_list);
		assertTrue(shown(), shown().contains("绑定"));
		tapRow(rows, 0);
		BindIPhoneActivity phone = (BindIPhoneActivity) AppHost.top();
		type(R.id.iphone_edittext, "13700000007");
		AppHost.tap(phone.findViewById(R.id.get_checkcode_btn));
		type(R.id.checkcode_edittext, store().smsCode("13700000007"));
		AppHost.tap(phone.findViewById(R.id.submit_btn));
		await(BindActivity.class);
		awaitShown("(13700000007)");
		tapRow(rows, 1);
		BindEmialActivity email = (BindEmialActivity) AppHost.top();
		type(R.id.email_edittext, "other@example.com");
		AppHost.tap(email.findViewById(R.id.submit_btn));
		await(BindActivity.class);
		awaitShown("(other@example.com)");
	}

	@Test
	public void findFriendsFromContactsABoundSinaAccountAndRecommendedUsers() throws Exception {
		ShadowContentResolver.registerProviderInternal("icc", new SimContacts());
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		dismissDialogs();
		AppHost.tap(main.findViewById(R.id.myspace_find_friend));
		dismissDialogs();
		JSONObject recommended = JSON.parseObject(AppHost.serverGet("mobile/friendship/unfollow?uid=1"));
		awaitShown(recommended.getJSONArray("unfollow").getJSONObject(0).getString("nickname"));
		AppHost.tap(main.findViewById(R.id.rl_findFriend_sina));
		await(FindFriendActivity.class);
		String sinaFriend = JSON.parseObject(AppHost.serverGet("mobile/friendship/unregister?type=2&uid=1"))
				.getJSONArray("data").getJSONObject(0).getString("nickname");
		awaitShown(sinaFriend);
		AppHost.back();
		AppHost.tap(main.findViewById(R.id.rl_findFriend_phone));
		await(FindFriendActivity.class);
		awaitShown("老同学");
	}

	/** The device's SIM card, holding one contact. */
	public static final class SimContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"name", "number"});
			cursor.addRow(new Object[] {"老同学", "13600000006"});
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void theMeTabShowsTheProfileOpensPersonalAreasAndSharesTheProfile() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		dismissDialogs();
		JSONObject home = JSON.parseObject(AppHost.serverGet("mobile/homePage?uid=1"));
		awaitShown(home.getString("nickname"));
		assertEquals(home.getString("followings"),
				((TextView) main.findViewById(R.id.num_focus_people)).getText().toString());
		assertEquals(home.getString("followers"), ((TextView) main.findViewById(R.id.num_fans)).getText().toString());
		AppHost.tap(main.findViewById(R.id.myspace_focus));
		String following = JSON.parseObject(AppHost.serverGet("mobile/following/user?uid=1")).getJSONArray("list")
				.getJSONObject(0).getString("nickname");
		awaitShown(following);
		AppHost.back();
		AppHost.tap(main.findViewById(R.id.myspace_share_img));
		tapRow((AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.playshare_list), 2);
		PlayShareActivity share = await(PlayShareActivity.class);
		String content = JSON.parseObject(AppHost.serverGet("mobile/user/share/content?shareUid=1&tpName=tSina"))
				.getString("content");
		awaitShown(content);
		assertTrue(shown(), shown().contains("分享到新浪微博"));
	}

	@Test
	public void theTabsShowTheServersBadgesAfterLogIn() throws Exception {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		JSONObject unread = JSON.parseObject(AppHost.serverGet("mobile/message/no_read_count?uid=1"));
		int me = unread.getIntValue("noReadFollowers") + unread.getIntValue("messages") + unread.getIntValue("leters")
				+ unread.getIntValue("newThirdRegisters");
		int feed = unread.getIntValue("newFeedCount");
		for (int index : new int[] {0, 1, 3, 4}) {
			tab(main, index);
			assertEquals(index, main.mTabHost.getCurrentTab());
			TextView meBadge = (TextView) main.mTabHost.getTabWidget().getChildTabViewAt(4).findViewById(R.id.txt_noRead);
			TextView feedBadge = (TextView) main.mTabHost.getTabWidget().getChildTabViewAt(3).findViewById(R.id.txt_noRead);
			assertTrue(until(() -> meBadge.isShown() && meBadge.getText().toString().equals(String.valueOf(me))));
			if (feed > 0) {
				assertEquals(String.valueOf(feed), feedBadge.getText().toString());
			}
		}
	}

	@Test
	public void theSessionIsRestoredAfterARestart() {
		MainTabActivity2 main = AppHost.logIn(AppHost.launch(), "ting@example.com", "123456");
		dismissDialogs();
		AppHost.back();
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		main = tab(restart(), 4);
		assertTrue(UserInfoMannage.hasLogined());
		awaitShown("小听");
	}

	@Test
	public void theCustomListeningIntroLeadsToLogIn() {
		MainTabActivity2 main = tab(AppHost.launch(), 3);
		dismissDialogs();
		assertTrue(until(() -> main.findViewById(R.id.intro2) != null && main.findViewById(R.id.intro2).isShown()));
		AppHost.tap(main.findViewById(R.id.intro2));
		NoLoginToastAct intro = await(NoLoginToastAct.class);
		assertTrue(shown(), shown().contains("定制听"));
		AppHost.tap(intro.findViewById(R.id.login));
		await(LoginActivity.class);
	}

	@Test
	public void thePlayButtonOpensThePlayerAndTheLastPlayedSoundIsToldAfterARestart() throws Exception {
		MainTabActivity2 main = AppHost.launch();
		dismissDialogs();
		JSONObject track = JSON.parseObject(AppHost.serverGet("mobile/album/track?albumId=1001")).getJSONObject("tracks")
				.getJSONArray("list").getJSONObject(0);
		open(new Intent(Intent.ACTION_VIEW, Uri.parse("iting://open?msg_type=11&track_id=" + track.getString("trackId"))));
		String title = track.getString("title");
		View player = main.findViewById(R.id.fragment_play);
		awaitShown(title);
		AppHost.back();
		assertFalse(AppHost.shownText(player).contains(title));
		AppHost.tap(main.findViewById(R.id.sound_cover_img));
		assertTrue(until(() -> AppHost.shownText(player).contains(title)));
		AppHost.back();
		AppHost.back();
		tapDialogButton(AlertDialog.BUTTON_POSITIVE);
		restart();
		assertTrue(until(() -> ShadowToast.getLatestToast() != null
				&& ((TextView) ShadowToast.getLatestToast().getView()).getText().toString().equals("上次播放:" + title)));
	}
}
