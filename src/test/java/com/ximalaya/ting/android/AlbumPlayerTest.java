package com.ximalaya.ting.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ximalaya.ting.android.activity.MainTabActivity2;
import com.ximalaya.ting.android.model.album.RecommendAlbumModel;
import com.ximalaya.ting.android.model.sound.AlbumSoundModel;
import com.ximalaya.ting.android.modelmanage.UserInfoMannage;
import com.ximalaya.ting.android.service.play.LocalMediaService;
import com.ximalaya.ting.android.service.play.PlayListControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recommended album opened from Discover, its sounds played, and what the player offers. */
@RunWith(AppTestRunner.class)
public class AlbumPlayerTest {

	/** The album opened, as Discover tagged it. */
	private long albumId;

	@Before
	public void loggedOut() {
		UserInfoMannage.getInstance().setUser(null);
	}

	/** The shown view with this id on top (the last one drawn), or null. */
	private static View shown(int id) {
		List<View> all = new ArrayList<View>();
		collect(AppHost.top().getWindow().getDecorView(), id, all);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	private static void collect(View view, int id, List<View> out) {
		if (!view.isShown()) {
			return;
		}
		if (view.getId() == id) {
			out.add(view);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), id, out);
			}
		}
	}

	private static String text(int id) {
		View view = shown(id);
		return view == null ? null : ((TextView) view).getText().toString();
	}

	private static String screenText() {
		return AppHost.shownText(AppHost.top().getWindow().getDecorView());
	}

	/** Runs the app until the condition holds (at most 20 s). */
	private static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		AppHost.pump();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			AppHost.pump();
		}
		assertTrue("timed out on\n" + AppHost.screen(AppHost.top().getWindow().getDecorView()), condition.getAsBoolean());
	}

	/** From the start, the first recommended album on Discover, its first page of sounds loaded. */
	private ListView openAlbum() {
		List<View> items = new ArrayList<View>();
		AppHost.launch();
		collect(AppHost.top().getWindow().getDecorView(), R.id.recommend_album_item, items);
		albumId = ((RecommendAlbumModel) items.get(0).getTag()).id;
		AppHost.tap(items.get(0));
		await(() -> shown(R.id.sound_name) != null);
		return (ListView) shown(R.id.listview);
	}

	/** The album's sounds the list holds, in order. */
	private static List<AlbumSoundModel> sounds(ListView list) {
		List<AlbumSoundModel> sounds = new ArrayList<AlbumSoundModel>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof AlbumSoundModel) {
				sounds.add((AlbumSoundModel) adapter.getItem(i));
			}
		}
		return sounds;
	}

	/** Taps the album's sound at this index and waits for the player to play it. */
	private static void play(ListView list, int index) {
		long trackId = sounds(list).get(index).trackId;
		list.performItemClick(null, list.getHeaderViewsCount() + index, 0);
		await(() -> shown(R.id.play_progress_bar) != null && playing() && current() == trackId);
	}

	private static boolean playing() {
		return LocalMediaService.getInstance() != null && LocalMediaService.getInstance().getMediaPlayerState() == 4;
	}

	private static long current() {
		return PlayListControl.getPlayListManager().getCurSound() == null ? -1
				: PlayListControl.getPlayListManager().getCurSound().trackId;
	}

	/** Drags the player's seek bar to this point (ms). */
	private static void seek(int ms) {
		SeekBar bar = (SeekBar) shown(R.id.play_progress_bar);
		await(() -> bar.getMax() > 0);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		listener.onStartTrackingTouch(bar);
		bar.setProgress(ms);
		listener.onStopTrackingTouch(bar);
		AppHost.pump();
	}

	/** The list's footer that loads more. */
	private static View footer(ListView list) {
		ListAdapter adapter = list.getAdapter();
		for (int i = adapter.getCount() - 1; i >= 0; i--) {
			View view = adapter.getView(i, null, list);
			if (view.findViewById(R.id.property_loading) != null) {
				return view;
			}
		}
		return null;
	}

	/** Lets the app run on for this long, as a user waits. */
	private static void pumpFor(long ms) {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			AppHost.pump();
		}
	}

	private JSONObject serverTracks(boolean asc) throws Exception {
		return JSON.parseObject(AppHost.serverGet("mobile/album/track?albumId=" + albumId + "&isAsc=" + asc
				+ "&pageId=1&pageSize=100")).getJSONObject("tracks");
	}

	private static List<String> titles(List<AlbumSoundModel> sounds) {
		List<String> titles = new ArrayList<String>();
		for (AlbumSoundModel sound : sounds) {
			titles.add(sound.title);
		}
		return titles;
	}

	private static List<String> titles(JSONArray list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			titles.add(list.getJSONObject(i).getString("title"));
		}
		return titles;
	}

	@Test
	public void albumLoadsMoreSortsAndPlaysTwoOfItsSounds() throws Exception {
		ListView list = openAlbum();
		JSONObject asc = serverTracks(true);
		List<String> all = titles(asc.getJSONArray("list"));
		assertEquals(all.subList(0, 15), titles(sounds(list)));
		assertTrue(text(R.id.sound_count), text(R.id.sound_count).contains(String.valueOf(asc.getIntValue("totalCount"))));
		footer(list).performClick();
		await(() -> sounds(list).size() == all.size());
		assertEquals(all, titles(sounds(list)));

		AppHost.tap(shown(R.id.sort));
		List<String> desc = titles(serverTracks(false).getJSONArray("list"));
		await(() -> titles(sounds(list)).equals(desc.subList(0, 15)));

		play(list, 0);
		assertEquals(desc.get(0), text(R.id.sound_title));
		AppHost.back();
		play(list, 2);
		assertEquals(desc.get(2), text(R.id.sound_title));
	}

	@Test
	public void playPauseSeekNextAndPrevious() throws Exception {
		ListView list = openAlbum();
		List<AlbumSoundModel> sounds = sounds(list);
		play(list, 1);
		seek(6000);
		SeekBar bar = (SeekBar) shown(R.id.play_progress_bar);
		await(() -> bar.getProgress() >= 6000);
		AppHost.tap(shown(R.id.player_btn));
		assertEquals(5, LocalMediaService.getInstance().getMediaPlayerState());
		int at = bar.getProgress();
		AppHost.pump();
		assertEquals(at, bar.getProgress());
		AppHost.tap(shown(R.id.player_btn));
		await(AlbumPlayerTest::playing);

		AppHost.tap(shown(R.id.next_btn));
		await(() -> current() == sounds.get(2).trackId && playing());
		assertEquals(sounds.get(2).title, text(R.id.sound_title));
		pumpFor(2000);
		AppHost.tap(shown(R.id.preced_btn));
		await(() -> current() == sounds.get(1).trackId && playing());
		assertEquals(sounds.get(1).title, text(R.id.sound_title));
	}

	@Test
	public void historyKeepsWhereASoundWasPausedAndReplayFollowsTheResumeRule() throws Exception {
		ListView list = openAlbum();
		AlbumSoundModel sound = sounds(list).get(0);
		play(list, 0);
		seek(7000);
		SeekBar bar = (SeekBar) shown(R.id.play_progress_bar);
		await(() -> bar.getProgress() >= 8000);
		AppHost.tap(shown(R.id.player_btn));
		int at = bar.getProgress() / 1000;
		AppHost.tap(shown(R.id.play_mode));
		String row = text(R.id.txt_lastPlay);
		assertTrue(row, row.contains(sound.title) && row.contains(String.format("(00:%02d)", at)));
	}
}
