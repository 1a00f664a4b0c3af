package com.ximalaya.ting.android;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.activity.login.WelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as the system does it for the app: launches it from its launcher, creates the
 * services it starts or binds, lets media play, and runs its main looper while its threads and
 * requests finish. Also reads what the screen shows.
 */
public final class AppHost {

	/** Services created so far. */
	private static final List<Service> services = new ArrayList<Service>();

	/** The activities, bottom first. */
	private static final List<ActivityController<? extends Activity>> stack =
			new ArrayList<ActivityController<? extends Activity>>();

	/** Each running activity that was started for a result, with the intent it was started by. */
	private static final Map<Activity, Intent> resultRequests = new IdentityHashMap<Activity, Intent>();

	/** The request code of each intent started so far, until its activity is created. */
	private static final Map<Intent, Integer> requestCodes = new IdentityHashMap<Intent, Integer>();

	/** The device's media store. */
	private static MediaStoreProvider mediaStore;

	private AppHost() {
	}

	/**
	 * A device, before the app starts: its storage mounted (Robolectric's is removed), and its media
	 * store in place of Robolectric's own (a test may register other content on its authority); the
	 * store runs from the first launch on.
	 */
	public static void prepareDevice() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		System.setProperty("robolectric.installFakeMediaProvider", "false");
		mediaStore = new MediaStoreProvider();
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
	}

	/**
	 * Starts the app from its launcher, on Wi-Fi with room on its storage, and returns the main
	 * activity it opens, idle.
	 */
	public static MainTabActivity2 launch() {
		// frames come as the clock moves, not the clock with each frame asked for (which ran it ahead of real time)
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(AppHost::mediaInfo);
		ShadowAudioRecord.setSource(new Microphone());
		mediaStore.attach(RuntimeEnvironment.getApplication());
		services.clear();
		resultRequests.clear();
		requestCodes.clear();
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 4000000, 2000000, 2000000);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		stack.clear();
		pump();
		stack.add(Robolectric.buildActivity(WelcomeActivity.class).setup());
		pump();
		return (MainTabActivity2) top();
	}

	/** The activity on top, as the user sees it. */
	public static Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The running activity of this class, or null. */
	public static <T extends Activity> T find(Class<T> type) {
		for (ActivityController<? extends Activity> controller : stack) {
			if (controller.get().getClass() == type) {
				return type.cast(controller.get());
			}
		}
		return null;
	}

	/**
	 * The activity manager's part: a finished activity leaves the stack and the one below resumes; a
	 * started one is created on top, or, when it runs already and is single-task or started with
	 * clear-top or single-top, gets the intent and comes to the top.
	 */
	private static boolean routeActivities() {
		boolean changed = false;
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> controller = stack.get(i);
			if (controller.get().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				controller.pause();
				if (wasTop && i > 0) {
					stack.get(i - 1).restart();
				}
				deliverResult(controller.get(), i > 0 ? stack.get(i - 1).get() : null);
				if (wasTop && i > 0) {
					stack.get(i - 1).resume();
				}
				controller.stop().destroy();
				stack.remove(i);
				changed = true;
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		if (!stack.isEmpty()) {
			ShadowActivity.IntentForResult request;
			while ((request = shadowOf(top()).getNextStartedActivityForResult()) != null) {
				requestCodes.put(request.intent, request.requestCode);
			}
		}
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
			changed = true;
			if (intent.getComponent() == null) {
				continue;
			}
			Class<? extends Activity> type;
			try {
				type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
			int index = indexOf(type);
			if (index >= 0 && reusesInstance(app, type, intent)) {
				ActivityController<? extends Activity> controller = stack.get(index);
				if (index == stack.size() - 1) {
					controller.pause();
				}
				while (stack.size() - 1 > index) {
					stack.remove(stack.size() - 1).pause().stop().destroy();
				}
				controller.newIntent(intent).resume();
			} else {
				if (!stack.isEmpty()) {
					stack.get(stack.size() - 1).pause();
				}
				stack.add(Robolectric.buildActivity(type, intent).setup());
				Integer requestCode = requestCodes.remove(intent);
				if (requestCode != null && requestCode >= 0) {
					resultRequests.put(top(), intent);
				}
				if (stack.size() > 1) {
					stack.get(stack.size() - 2).stop();
				}
			}
		}
		updateTasks();
		return changed;
	}

	/**
	 * The result that a finished activity set reaches the activity (or its fragment) that started it
	 * for one, which is the one below it; before that one resumes, as the system does it.
	 */
	private static void deliverResult(Activity finished, Activity below) {
		Intent request = resultRequests.remove(finished);
		if (request != null && below != null) {
			ShadowActivity shadow = shadowOf(finished);
			shadowOf(below).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
		}
	}

	/** The app's task, with the activity on top, as ActivityManager tells it. */
	private static void updateTasks() {
		Application app = RuntimeEnvironment.getApplication();
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
		if (!stack.isEmpty()) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = new ComponentName(app, top().getClass());
			task.baseActivity = new ComponentName(app, stack.get(0).get().getClass());
			task.numActivities = stack.size();
			tasks.add(task);
		}
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	private static int indexOf(Class<? extends Activity> type) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).get().getClass() == type) {
				return i;
			}
		}
		return -1;
	}

	private static boolean reusesInstance(Application app, Class<? extends Activity> type, Intent intent) {
		if ((intent.getFlags() & (Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)) != 0) {
			return true;
		}
		try {
			return app.getPackageManager().getActivityInfo(new ComponentName(app, type), 0).launchMode
					== ActivityInfo.LAUNCH_SINGLE_TASK;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Logs in through the Me tab's log-in screen, as the user does, and returns to the main screen. */
	public static MainTabActivity2 logIn(MainTabActivity2 main, String account, String password) {
		main.mTabHost.getTabWidget().getChildTabViewAt(4).performClick();
		pump();
		main.findViewById(R.id.mynickname).performClick();
		pump();
		Activity login = top();
		((EditText) login.findViewById(R.id.lg_name_etext)).setText(account);
		((EditText) login.findViewById(R.id.lg_pwd_etext)).setText(password);
		login.findViewById(R.id.lg_btn).performClick();
		long end = System.currentTimeMillis() + 30000;
		do {
			pump();
		} while (!(top() instanceof MainTabActivity2) && System.currentTimeMillis() < end);
		return (MainTabActivity2) top();
	}

	/** The body of a GET to the API server replacement, for what a test expects to see. */
	public static String serverGet(String path) throws IOException {
		return new String(bytesAt(System.getProperty("app.server") + path), "UTF-8");
	}

	/** The body at this address, as a player or a download reads it. */
	public static byte[] bytesAt(String url) throws IOException {
		java.io.InputStream in = new java.net.URL(url).openStream();
		try {
			java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/** Taps the view as the user does: a field the user taps takes the focus; then the app runs on. */
	public static void tap(View view) {
		if (view.isFocusableInTouchMode()) {
			view.requestFocus();
		}
		view.performClick();
		pump();
	}

	/** Presses the device's back key on the activity on top. */
	public static void back() {
		Activity activity = top();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		pump();
	}

	/** The device's microphone: a quiet tone, at the pace a real one delivers (44.1 kHz, 16 bit). */
	private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
		private long sample;

		@Override
		public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
			int samples = size / 2;
			try {
				Thread.sleep(Math.max(1, samples * 1000L / 44100));
			} catch (InterruptedException e) {
				return 0;
			}
			for (int i = 0; i < samples; i++, sample++) {
				short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 44100.0));
				buffer[offset + 2 * i] = (byte) value;
				buffer[offset + 2 * i + 1] = (byte) (value >> 8);
			}
			return samples * 2;
		}
	}

	/**
	 * The device's media store: Robolectric's, save that a delete by selection on a collection removes
	 * the rows that match and gives their count, as on a device (Robolectric's removes only by id and
	 * throws when it removes none).
	 */
	private static final class MediaStoreProvider extends ContentProvider {
		private ContentProvider store;

		/** Runs the store on the device, once. */
		void attach(Context system) {
			ProviderInfo info = new ProviderInfo();
			info.authority = MediaStore.AUTHORITY;
			attachInfo(system, info);
		}

		@Override
		public boolean onCreate() {
			store = Robolectric.buildContentProvider(FakeMediaProvider.class).create().get();
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return store.query(uri, projection, selection, args, order);
		}

		@Override
		public String getType(Uri uri) {
			return store.getType(uri);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return store.insert(uri, values);
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return store.update(uri, values, selection, args);
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return store.openFile(uri, mode);
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			if (uri.getLastPathSegment().matches("\\d+")) {
				return store.delete(uri, selection, args);
			}
			int count = 0;
			Cursor rows = store.query(uri, new String[] {BaseColumns._ID}, selection, args, null);
			while (rows.moveToNext()) {
				count += store.delete(ContentUris.withAppendedId(uri, rows.getLong(0)), null, null);
			}
			rows.close();
			return count;
		}
	}

	/** Every media source plays as a short clip. */
	private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource source) {
		return new ShadowMediaPlayer.MediaInfo(10000, 50);
	}

	/**
	 * Runs the main looper, its clock going with real time, and creates the services the app asked
	 * for, until nothing is due for a while (background threads and requests post their results to
	 * the main looper).
	 */
	public static void pump() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		long last = System.currentTimeMillis();
		long quietSince = last;
		long end = last + 15000;
		while (System.currentTimeMillis() < end) {
			long now = System.currentTimeMillis();
			long step = Math.max(1, now - last);
			last = now;
			long next = looper.getNextScheduledTaskTime().toMillis();
			boolean busy = startServices() | routeActivities() | followFocus() || !looper.isIdle()
					|| (next > 0 && next <= SystemClock.uptimeMillis() + step);
			looper.idleFor(Duration.ofMillis(step));
			if (busy) {
				quietSince = now;
			} else if (now - quietSince > 600) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The activity's focus is the view that holds it in its window, as getCurrentFocus tells it. */
	private static boolean followFocus() {
		Activity activity = top();
		if (activity != null && activity.getWindow() != null) {
			shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		}
		return false;
	}

	/** Creates each service the app started, and lets bindService reach it. */
	private static boolean startServices() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		boolean started = false;
		Intent intent;
		while ((intent = shadowApp.getNextStartedService()) != null) {
			started = true;
			try {
				Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
						.asSubclass(Service.class);
				Service service = findService(type);
				if (service == null) {
					service = Robolectric.buildService(type, intent).create().get();
					services.add(service);
					IBinder binder = service.onBind(intent);
					if (binder != null) {
						shadowApp.setComponentNameAndServiceForBindService(
								new ComponentName(app, type), binder);
					}
				}
				service.onStartCommand(intent, 0, 1);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
		return started;
	}

	private static Service findService(Class<? extends Service> type) {
		for (Service service : services) {
			if (service.getClass() == type) {
				return service;
			}
		}
		return null;
	}

	/** Each shown view under the given one, a line each: its id name and, for text, its text. */
	public static String screen(View root) {
		StringBuilder out = new StringBuilder();
		describe(root, 0, out);
		return out.toString();
	}

	private static void describe(View view, int depth, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		String id = idName(view);
		CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
		if (id != null || (text != null && text.length() > 0)) {
			for (int i = 0; i < depth; i++) {
				out.append("  ");
			}
			out.append(view.getClass().getSimpleName());
			if (id != null) {
				out.append(" #").append(id);
			}
			if (text != null && text.length() > 0) {
				out.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
			}
			out.append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), depth + 1, out);
			}
		}
	}

	private static String idName(View view) {
		if (view.getId() == View.NO_ID || view.getId() == 0) {
			return null;
		}
		try {
			return view.getResources().getResourceEntryName(view.getId());
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** All text the shown views under the given one hold, one string. */
	public static String shownText(View root) {
		StringBuilder out = new StringBuilder();
		collectText(root, out);
		return out.toString();
	}

	private static void collectText(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the view into a PNG file (needs the native graphics mode). */
	public static void png(View view, File file) throws IOException {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}
}
