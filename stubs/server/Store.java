/*
 * The data of the content server replacement: loaded from data.json (the class-path resource
 * server/data.json, or the file stubs/server/data.json), widened in code from its seeds into tracks,
 * comments, fans, posts and messages, and changed in memory by the calls the app makes.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import server.Entities.Activity;
import server.Entities.Ad;
import server.Entities.Alarm;
import server.Entities.Album;
import server.Entities.Blob;
import server.Entities.Category;
import server.Entities.Comment;
import server.Entities.Focus;
import server.Entities.Message;
import server.Entities.Post;
import server.Entities.Report;
import server.Entities.Subject;
import server.Entities.SystemMessage;
import server.Entities.Track;
import server.Entities.User;
import server.Entities.Zone;
import server.Entities.ZoneComment;

public final class Store {

	static final long MINUTE = 60 * 1000L;
	static final long HOUR = 60 * MINUTE;
	static final long DAY = 24 * HOUR;

	/** Prints each request when the system property api.server.verbose is true */
	final boolean verbose = Boolean.getBoolean("api.server.verbose");

	final long startedAt = System.currentTimeMillis() / MINUTE * MINUTE;
	final JSONObject seed;
	final Media media = new Media();

	final Map<Long, User> users = new LinkedHashMap<Long, User>();
	final List<Category> categories = new ArrayList<Category>();
	final Map<Long, Album> albums = new LinkedHashMap<Long, Album>();
	final Map<Long, Track> tracks = new LinkedHashMap<Long, Track>();
	final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
	final Map<Long, Subject> subjects = new LinkedHashMap<Long, Subject>();
	final Map<Long, Focus> focus = new LinkedHashMap<Long, Focus>();
	final Map<Long, Zone> zones = new LinkedHashMap<Long, Zone>();
	final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
	final Map<Long, ZoneComment> zoneComments = new LinkedHashMap<Long, ZoneComment>();
	final Map<Long, Message> messages = new LinkedHashMap<Long, Message>();
	final List<SystemMessage> systemMessages = new ArrayList<SystemMessage>();
	final Map<Long, Ad> ads = new LinkedHashMap<Long, Ad>();
	final Map<Long, Alarm> alarms = new LinkedHashMap<Long, Alarm>();
	final Map<Long, Activity> activities = new LinkedHashMap<Long, Activity>();
	final Map<String, Blob> blobs = new java.util.concurrent.ConcurrentHashMap<String, Blob>();
	final List<Report> reports = new ArrayList<Report>();
	/** Zone applications: uid -> the form sent, with its status */
	final Map<Long, JSONObject> zoneRequests = new LinkedHashMap<Long, JSONObject>();
	/** Picture check codes by their uuid */
	final Map<String, String> checkCodes = new HashMap<String, String>();
	/** Codes "sent" by text message, by phone number (printed on the console instead) */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Listen records received: record id -> track id */
	final Map<String, Long> listenRecords = new LinkedHashMap<String, Long>();
	/** Played-record uploads received (raw bytes of the app's record file) */
	final List<byte[]> playedRecordUploads = new ArrayList<byte[]>();
	/** Download statistics: sequence id -> track id */
	final Map<String, Long> downloadRecords = new LinkedHashMap<String, Long>();
	/** Score behaviours done today: uid -> behaviour -> count */
	final Map<Long, Map<Integer, Integer>> scoreDone = new HashMap<Long, Map<Integer, Integer>>();

	/** Names of the third-party share targets, and the thirdpartyId of each */
	static final String[] SYNC_NAMES = {"tSina", "tQQ", "qzone", "renren"};
	static final int[] SYNC_IDS = {1, 2, 2, 3};
	static final String[] THIRDPARTY_NAMES = {"", "新浪微博", "QQ", "人人网"};

	private long nextId = 500000;
	private final Random random = new Random(7);

	private Store(JSONObject seed) {
		this.seed = seed;
	}

	long newId() {
		return ++nextId;
	}

	/** A fresh time for a new item, later than every item made before */
	long now() {
		long t = System.currentTimeMillis();
		if (t <= lastNow) {
			t = lastNow + 1;
		}
		lastNow = t;
		return t;
	}

	private long lastNow;

	String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	String newCode(int digits) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < digits; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	// ---- loading ----

	static Store load() throws IOException {
		String text = readSeed();
		Store s = new Store(JSON.parseObject(text));
		s.build();
		return s;
	}

	private static String readSeed() throws IOException {
		InputStream in = Store.class.getResourceAsStream("/server/data.json");
		if (in == null) {
			File f = new File(System.getProperty("api.server.data", "stubs/server/data.json"));
			if (!f.exists()) {
				throw new java.io.FileNotFoundException("data set not found: neither the class-path resource "
						+ "/server/data.json nor " + f.getAbsolutePath() + " (set -Dapi.server.data=<file>)");
			}
			in = new FileInputStream(f);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private void build() {
		long now = startedAt;
		// categories
		for (Object o : seed.getJSONArray("categories")) {
			JSONObject c = (JSONObject) o;
			Category cat = new Category();
			cat.id = c.getLongValue("id");
			cat.name = c.getString("name");
			cat.title = c.getString("title");
			for (Object t : c.getJSONArray("tags")) {
				cat.tags.add((String) t);
			}
			categories.add(cat);
		}
		// anchors and accounts (an account may add to an anchor of the same uid)
		List<JSONObject> people = new ArrayList<JSONObject>();
		for (Object o : seed.getJSONArray("anchors")) {
			people.add((JSONObject) o);
		}
		for (Object o : seed.getJSONArray("accounts")) {
			people.add((JSONObject) o);
		}
		int personIndex = 0;
		for (JSONObject p : people) {
			long uid = p.getLongValue("uid");
			User u = users.get(uid);
			if (u == null) {
				u = new User();
				u.uid = uid;
				u.createdAt = now - (400 - personIndex * 5) * DAY;
				defaults(u);
				users.put(uid, u);
			}
			if (p.containsKey("nick")) {
				u.nickname = p.getString("nick");
			}
			if (p.containsKey("intro")) {
				u.intro = p.getString("intro");
			}
			if (p.containsKey("ptitle")) {
				u.ptitle = p.getString("ptitle");
			}
			if (p.containsKey("cat")) {
				u.category = p.getString("cat");
			}
			u.verified = u.verified || p.getIntValue("v") == 1;
			if (p.containsKey("password")) {
				u.password = p.getString("password");
				u.account = p.getString("account");
				u.phone = p.getString("phone");
				u.email = u.account != null && u.account.contains("@") ? u.account : null;
				u.emailVerified = u.email != null;
				u.phoneVerified = u.phone != null;
			}
			JSONArray albumSeeds = p.getJSONArray("albums");
			if (albumSeeds != null) {
				for (Object a : albumSeeds) {
					JSONArray as = (JSONArray) a;
					addSeedAlbum(u, as.getString(0), as.getString(1), as.getString(2));
				}
			}
			personIndex++;
		}
		// generated listeners, the first "sinaBound" of them bound to Sina Weibo
		JSONObject ls = seed.getJSONObject("listeners");
		JSONArray intros = ls.getJSONArray("intros");
		for (int i = 0; i < ls.getIntValue("count"); i++) {
			User u = new User();
			u.uid = ls.getLongValue("first") + i;
			u.nickname = ls.getString("prefix") + String.format("%02d", i + 1);
			u.intro = intros.getString(i % intros.size());
			u.createdAt = now - (200 - i * 3) * DAY;
			defaults(u);
			if (i < ls.getIntValue("sinaBound")) {
				u.bindings.put(1, "sina-" + u.uid);
			}
			users.put(u.uid, u);
		}
		buildRelations(now);
		buildComments(now);
		buildSubjectsAndFocus(now);
		buildZones(now);
		buildMessages(now);
		buildMisc(now);
	}

	private int albumSeq = 0;

	private void addSeedAlbum(User u, String title, String tags, String intro) {
		long now = startedAt;
		int index = albumSeq++;
		Album a = new Album();
		a.id = 1001 + index;
		a.uid = u.uid;
		a.title = title;
		a.intro = intro;
		Category cat = category(u.category);
		a.categoryId = cat == null ? 0 : cat.id;
		for (String t : tags.split(" ")) {
			a.tags.add(t);
		}
		a.serialState = index % 3 == 0 ? 1 : 0;
		int count = u.uid < 100 ? 24 : 6 + (index * 7) % 19;
		long last = now - (index % 9) * DAY - index * 3 * HOUR;
		a.createdAt = last - (count + 2) * 3 * DAY;
		a.updatedAt = last;
		JSONArray words = seed.getJSONArray("episodeWords");
		for (int n = 1; n <= count; n++) {
			Track t = new Track();
			t.id = 10000 + tracks.size() + 1;
			t.uid = u.uid;
			t.albumId = a.id;
			t.title = title + " 第" + n + "期 " + words.getString((n + index) % words.size());
			t.intro = intro + "，第" + n + "期。";
			t.tags = tags.replace(' ', ',');
			t.categoryId = a.categoryId;
			t.createdAt = last - (count - n) * 3 * DAY;
			t.updatedAt = t.createdAt;
			t.plays = (int) ((t.id * 7919) % 50000) + 200 + (u.verified ? 30000 : 0);
			t.shares = (int) (t.id % 40);
			t.downloads = (int) (t.id % 300);
			t.userSource = n % 5 == 0 ? 2 : 1;
			t.lyric = "";
			tracks.put(t.id, t);
			a.tracks.add(t.id);
		}
		albums.put(a.id, a);
	}

	private void buildRelations(long now) {
		List<User> anchors = new ArrayList<User>();
		List<User> listeners = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.uid >= 100 && u.uid < 1000) {
				anchors.add(u);
			} else if (u.uid >= 1000) {
				listeners.add(u);
			}
		}
		User one = users.get(1L);
		User two = users.get(2L);
		// listeners follow anchors and the first account
		for (int i = 0; i < listeners.size(); i++) {
			User l = listeners.get(i);
			follow(l, anchors.get(0).uid, now - (i + 2) * DAY);
			for (int k = 1; k < anchors.size(); k++) {
				if ((i + k) % 3 == 0) {
					follow(l, anchors.get(k).uid, now - (i + k) * DAY - k * HOUR);
				}
			}
			if (i % 4 != 3) {
				follow(l, 1, now - i * 7 * HOUR - HOUR);
			}
			// everyone likes the newest sound of the first album
			Album first = albums.get(1001L);
			l.likes.put(first.tracks.get(first.tracks.size() - 1), now - (i + 1) * 3 * HOUR);
			// likes and subscriptions
			int j = 0;
			for (Track t : tracks.values()) {
				if ((t.id * 13 + l.uid * 7) % 23 == 0) {
					l.likes.put(t.id, t.createdAt + (j++ % 48) * HOUR);
				}
			}
			for (Album a : albums.values()) {
				if ((a.id + l.uid) % 6 == 0) {
					l.subscriptions.put(a.id, a.createdAt + DAY);
				}
			}
		}
		// anchors follow the next anchor
		for (int k = 0; k < anchors.size(); k++) {
			follow(anchors.get(k), anchors.get((k + 1) % anchors.size()).uid, now - (30 + k) * DAY);
		}
		follow(users.get(101L), 1, now - 5 * DAY);
		follow(users.get(113L), 1, now - 2 * DAY);
		// the first account: follows, groups, likes, subscriptions
		long[] follows = {101, 104, 107, 110, 113, 115, 119, 2};
		for (int i = 0; i < follows.length; i++) {
			follow(one, follows[i], now - (20 - i) * DAY);
		}
		addGroup(one, "最爱").uids.addAll(java.util.Arrays.asList(101L, 113L));
		addGroup(one, "资讯").uids.add(107L);
		int n = 0;
		for (Album a : albums.values()) {
			if (a.uid != 1 && n < 20) {
				long tid = a.tracks.get(0);
				one.likes.put(tid, now - (n + 1) * 5 * HOUR);
				n++;
			}
		}
		long[] subs = {1001, 1004, 1006, 1010, 1014, 1017, 1020};
		for (int i = 0; i < subs.length; i++) {
			if (albums.containsKey(subs[i])) {
				one.subscriptions.put(subs[i], now - (30 - i) * DAY);
			}
		}
		one.bindings.put(1, "sina-10001");
		one.fansSeenAt = now - 3 * DAY;
		one.commentsSeenAt = now - 20 * DAY;
		one.contentsSeenAt = now - 4 * DAY;
		one.feedSeenAt = now - 4 * DAY;
		one.eventsSeenAt = now - 4 * DAY;
		for (int k = 0; k < anchors.size(); k++) {
			follow(two, anchors.get(k).uid, now - (40 - k) * DAY);
		}
		follow(two, 1, now - 7 * DAY);
		two.subscriptions.put(1001L, now - 6 * DAY);
	}

	/** Points, push switches and share-sync settings of a new user */
	private void defaults(User u) {
		u.points = seed.getIntValue("startPoints");
		for (String name : new String[] {"pushNewQuan", "pushNewFollower", "pushNewComment", "pushNewMessage", "pushZoneComment"}) {
			u.push.put(name, Boolean.TRUE);
		}
		for (String name : SYNC_NAMES) {
			Map<String, Boolean> m = new LinkedHashMap<String, Boolean>();
			for (String k : new String[] {"webTrack", "webFavorite", "webComment", "webAlbum", "relay"}) {
				m.put(k, Boolean.TRUE);
			}
			u.sync.put(name, m);
		}
	}

	Entities.Group addGroup(User u, String title) {
		Entities.Group g = new Entities.Group();
		g.id = (int) newId();
		g.title = title;
		u.groups.add(g);
		return g;
	}

	/** A new account with the next free uid */
	User newUser(String nickname) {
		long uid = 3000;
		for (long id : users.keySet()) {
			if (id >= uid) {
				uid = id + 1;
			}
		}
		User u = new User();
		u.uid = uid;
		u.nickname = nickname;
		u.createdAt = now();
		u.fansSeenAt = u.createdAt;
		u.feedSeenAt = u.createdAt;
		u.eventsSeenAt = u.createdAt;
		u.commentsSeenAt = u.createdAt;
		u.contentsSeenAt = u.createdAt;
		defaults(u);
		users.put(uid, u);
		return u;
	}

	void follow(User u, long uid, long when) {
		if (u.uid != uid && users.containsKey(uid)) {
			u.following.put(uid, when);
		}
	}

	private void buildComments(long now) {
		JSONArray texts = seed.getJSONArray("commentTexts");
		List<User> listeners = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.uid >= 1000) {
				listeners.add(u);
			}
		}
		int k = 0;
		for (Track t : tracks.values()) {
			Album first = albums.get(1001L);
			boolean featured = first != null && first.tracks.get(first.tracks.size() - 1) == t.id;
			int count = featured ? 20 : t.uid == 1 ? 2 : (int) ((k * 7) % 6);
			Comment prev = null;
			for (int i = 0; i < count; i++) {
				Comment c = new Comment();
				c.id = 300000 + comments.size() + 1;
				c.trackId = t.id;
				c.uid = listeners.get((k + i * 5) % listeners.size()).uid;
				c.content = texts.getString((k + i) % texts.size());
				c.createdAt = t.createdAt + (i + 1) * 2 * HOUR + k * MINUTE;
				c.second = (i * 17) % Math.max(1, t.duration);
				if (prev != null && i % 4 == 3) {
					c.parentId = prev.id;
					c.content = "回复 " + users.get(prev.uid).nickname + "：" + c.content;
				}
				comments.put(c.id, c);
				prev = c;
			}
			// the first account comments on some tracks of others
			if (t.uid != 1 && k % 12 == 1) {
				Comment c = new Comment();
				c.id = 300000 + comments.size() + 1;
				c.trackId = t.id;
				c.uid = 1;
				c.content = texts.getString(k % texts.size());
				c.createdAt = t.createdAt + 3 * HOUR + k * MINUTE;
				comments.put(c.id, c);
			}
			k++;
		}
	}

	private void buildSubjectsAndFocus(long now) {
		long id = 1;
		for (Object o : seed.getJSONArray("subjects")) {
			JSONArray s = (JSONArray) o;
			Subject sub = new Subject();
			sub.id = id++;
			sub.title = s.getString(0);
			sub.intro = s.getString(1);
			Category cat = category(s.getString(2));
			sub.contentType = s.getIntValue(3);
			sub.releasedAt = now - (sub.id * 2 - 1) * DAY;
			for (Album a : albums.values()) {
				if (cat != null && a.categoryId == cat.id) {
					if (sub.uid == 0) {
						sub.uid = a.uid;
					}
					if (sub.contentType == 1) {
						sub.items.add(a.id);
					} else {
						for (int i = 0; i < a.tracks.size() && i < 4; i++) {
							sub.items.add(a.tracks.get(a.tracks.size() - 1 - i));
						}
					}
				}
			}
			subjects.put(sub.id, sub);
		}
		id = 1;
		for (Object o : seed.getJSONArray("focus")) {
			JSONObject f = (JSONObject) o;
			Focus fo = new Focus();
			fo.id = id++;
			fo.type = f.getIntValue("type");
			fo.title = f.getString("title");
			Album named = f.containsKey("album") ? albumByTitle(f.getString("album")) : null;
			if (named != null) {
				fo.albumId = named.id;
				fo.uid = named.uid;
				fo.trackId = named.tracks.get(named.tracks.size() - 1);
			}
			if (f.containsKey("uid")) {
				fo.uid = f.getLongValue("uid");
			}
			String cat = f.getString("cat");
			Category c = cat == null ? null : category(cat);
			if (fo.type == 5) {
				for (User u : users.values()) {
					if (u.isAnchor() && (c == null || cat.equals(u.category))) {
						fo.items.add(u.uid);
					}
				}
			} else if (fo.type == 6) {
				for (Album a : albums.values()) {
					if (c == null || a.categoryId == c.id) {
						fo.items.add(a.id);
					}
				}
			} else if (fo.type == 7) {
				for (Track t : tracks.values()) {
					if (c == null || t.categoryId == c.id) {
						fo.items.add(t.id);
					}
				}
			}
			if (f.containsKey("activity")) {
				fo.url = "activity-web/activity/" + f.getLongValue("activity");
			}
			focus.put(fo.id, fo);
		}
	}

	private void buildZones(long now) {
		JSONArray postSeeds = seed.getJSONArray("postSeeds");
		JSONArray replies = seed.getJSONArray("replyTexts");
		List<User> listeners = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.uid >= 1000) {
				listeners.add(u);
			}
		}
		long postId = 70000;
		long commentId = 80000;
		for (Object o : seed.getJSONArray("zones")) {
			JSONObject z = (JSONObject) o;
			Zone zone = new Zone();
			zone.id = z.getLongValue("id");
			zone.name = z.getString("name");
			zone.description = z.getString("desc");
			zone.ownerUid = z.getLongValue("owner");
			zone.createdAt = now - (90 + zone.id) * DAY;
			zones.put(zone.id, zone);
			List<User> members = new ArrayList<User>();
			members.add(users.get(zone.ownerUid));
			for (int i = 0; i < listeners.size(); i++) {
				if ((i + zone.id) % 2 == 0) {
					members.add(listeners.get(i));
				}
			}
			if (zone.id == 1 || zone.id == 3) {
				members.add(users.get(1L));
			}
			for (int i = 0; i < members.size(); i++) {
				members.get(i).zones.put(zone.id, zone.createdAt + i * DAY);
			}
			int count = z.getIntValue("posts");
			for (int j = 0; j < count; j++) {
				JSONArray ps = postSeeds.getJSONArray((int) ((j + zone.id) % postSeeds.size()));
				Post p = new Post();
				p.id = ++postId;
				p.zoneId = zone.id;
				p.uid = members.get((j * 3) % members.size()).uid;
				p.title = ps.getString(0) + (j >= postSeeds.size() ? "（" + (j / postSeeds.size() + 1) + "）" : "");
				p.content = ps.getString(1);
				p.createdAt = now - (count - j) * 9 * HOUR - zone.id * MINUTE;
				p.updatedAt = p.createdAt;
				p.top = j == count - 1 && zone.id <= 2;
				p.prime = j % 7 == 2;
				if (j % 5 == 1) {
					p.images.add("zone-" + p.id + "-1");
				}
				posts.put(p.id, p);
				int floors = j == count - 1 ? 40 : (j * 5) % 13;
				for (int c = 0; c < floors; c++) {
					ZoneComment zc = new ZoneComment();
					zc.id = ++commentId;
					zc.postId = p.id;
					zc.uid = members.get((j + c) % members.size()).uid;
					zc.content = replies.getString((j + c) % replies.size());
					zc.createdAt = p.createdAt + (c + 1) * 7 * MINUTE;
					zc.floor = c + 2;
					zoneComments.put(zc.id, zc);
					if (c % 4 == 1) {
						for (int r = 0; r < 2; r++) {
							ZoneComment rc = new ZoneComment();
							rc.id = ++commentId;
							rc.postId = p.id;
							rc.uid = members.get((j + c + r + 1) % members.size()).uid;
							rc.content = replies.getString((j + c + r + 3) % replies.size());
							rc.createdAt = zc.createdAt + (r + 1) * 3 * MINUTE;
							rc.groupId = zc.id;
							rc.parentId = r == 0 ? zc.id : rc.id - 1;
							rc.floor = zc.floor;
							zoneComments.put(rc.id, rc);
						}
					}
				}
			}
		}
	}

	private void buildMessages(long now) {
		JSONArray texts = seed.getJSONArray("messageTexts");
		long id = 90000;
		int conv = 0;
		for (User other : users.values()) {
			if (other.uid == 1 || other.uid == 2) {
				continue;
			}
			int count = other.uid == 101 ? 25 : 1 + conv % 3;
			long start = now - (conv + 1) * 5 * HOUR - count * 10 * MINUTE;
			for (int i = 0; i < count; i++) {
				Message m = new Message();
				m.id = ++id;
				boolean fromOther = i % 2 == 0;
				m.fromUid = fromOther ? other.uid : 1;
				m.toUid = fromOther ? 1 : other.uid;
				m.content = texts.getString((conv + i) % texts.size());
				m.createdAt = start + i * 10 * MINUTE;
				m.read = !(fromOther && i == count - 1 && conv % 4 == 0);
				messages.put(m.id, m);
			}
			conv++;
		}
		Message m = new Message();
		m.id = ++id;
		m.fromUid = 1;
		m.toUid = 2;
		m.content = texts.getString(0);
		m.createdAt = now - 3 * HOUR;
		messages.put(m.id, m);
		JSONArray sys = seed.getJSONArray("systemMessages");
		for (int i = 0; i < sys.size(); i++) {
			SystemMessage s = new SystemMessage();
			s.id = 95000 + i;
			s.content = sys.getString(i);
			s.createdAt = now - (sys.size() - i) * 2 * DAY;
			systemMessages.add(s);
		}
	}

	private void buildMisc(long now) {
		for (Object o : seed.getJSONArray("activities")) {
			JSONObject a = (JSONObject) o;
			Activity act = new Activity();
			act.id = a.getLongValue("id");
			act.title = a.getString("title");
			act.intro = a.getString("intro");
			activities.put(act.id, act);
		}
		for (Object o : seed.getJSONArray("ads")) {
			JSONObject a = (JSONObject) o;
			Ad ad = new Ad();
			ad.id = a.getLongValue("id");
			ad.name = a.getString("name");
			ad.description = a.getString("description");
			ad.position = a.getString("position");
			ad.activityId = a.getLongValue("activity");
			ads.put(ad.id, ad);
		}
		long id = 1;
		for (Object o : seed.getJSONArray("alarms")) {
			JSONObject a = (JSONObject) o;
			for (Object t : a.getJSONArray("titles")) {
				Alarm al = new Alarm();
				al.id = id++;
				al.type = a.getIntValue("type");
				al.title = (String) t;
				alarms.put(al.id, al);
			}
		}
		// the activity of the first activity holds a few tracks
		int n = 0;
		for (Track t : tracks.values()) {
			if (t.id % 37 == 0 && n < 6) {
				t.activityId = 12;
				n++;
			}
		}
	}

	// ---- look-ups ----

	Category category(String name) {
		for (Category c : categories) {
			if (c.name.equals(name) || c.title.equals(name)) {
				return c;
			}
		}
		return null;
	}

	Category category(long id) {
		for (Category c : categories) {
			if (c.id == id) {
				return c;
			}
		}
		return null;
	}

	Album albumByTitle(String title) {
		for (Album a : albums.values()) {
			if (a.title.equals(title)) {
				return a;
			}
		}
		return null;
	}

	User user(long uid) {
		User u = users.get(uid);
		if (u == null) {
			throw new ApiError(1, "用户不存在");
		}
		return u;
	}

	Album album(long id) {
		Album a = albums.get(id);
		if (a == null) {
			throw new ApiError(1, "专辑不存在");
		}
		return a;
	}

	Track track(long id) {
		Track t = tracks.get(id);
		if (t == null || t.deleted) {
			throw new ApiError(1, "声音不存在或已被删除");
		}
		return t;
	}

	User userByAccount(String account) {
		for (User u : users.values()) {
			if (u.password != null && (account.equalsIgnoreCase(String.valueOf(u.account))
					|| account.equals(u.phone) || account.equalsIgnoreCase(String.valueOf(u.email)))) {
				return u;
			}
		}
		return null;
	}

	/** Users following uid, latest first */
	List<User> followers(long uid) {
		List<User> out = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.following.containsKey(uid)) {
				out.add(u);
			}
		}
		Collections.sort(out, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return Long.compare(b.following.get(uid), a.following.get(uid));
			}
		});
		return out;
	}

	/** Users uid follows, latest first */
	List<User> followings(long uid) {
		List<Map.Entry<Long, Long>> es = new ArrayList<Map.Entry<Long, Long>>(user(uid).following.entrySet());
		Collections.sort(es, new Comparator<Map.Entry<Long, Long>>() {
			@Override
			public int compare(Map.Entry<Long, Long> a, Map.Entry<Long, Long> b) {
				return Long.compare(b.getValue(), a.getValue());
			}
		});
		List<User> out = new ArrayList<User>();
		for (Map.Entry<Long, Long> e : es) {
			User u = users.get(e.getKey());
			if (u != null) {
				out.add(u);
			}
		}
		return out;
	}

	boolean follows(long from, long to) {
		User u = users.get(from);
		return u != null && u.following.containsKey(to);
	}

	/** The tracks a user published (a viewer other than the owner sees public ones), latest first */
	List<Track> tracksOf(long uid, long viewer) {
		List<Track> out = new ArrayList<Track>();
		for (Track t : tracks.values()) {
			if (t.uid == uid && !t.deleted && (t.isPublic || viewer == uid)) {
				out.add(t);
			}
		}
		Collections.sort(out, Sorts.TRACK_NEW);
		return out;
	}

	List<Album> albumsOf(long uid) {
		List<Album> out = new ArrayList<Album>();
		for (Album a : albums.values()) {
			if (a.uid == uid) {
				out.add(a);
			}
		}
		Collections.sort(out, Sorts.ALBUM_UPDATED);
		return out;
	}

	/** Tracks of an album in album order, without deleted ones */
	List<Track> albumTracks(Album a) {
		List<Track> out = new ArrayList<Track>();
		for (long id : a.tracks) {
			Track t = tracks.get(id);
			if (t != null && !t.deleted) {
				out.add(t);
			}
		}
		return out;
	}

	List<Comment> commentsOf(long trackId) {
		List<Comment> out = new ArrayList<Comment>();
		for (Comment c : comments.values()) {
			if (c.trackId == trackId && !c.deleted) {
				out.add(c);
			}
		}
		Collections.sort(out, new Comparator<Comment>() {
			@Override
			public int compare(Comment a, Comment b) {
				return Long.compare(b.createdAt, a.createdAt);
			}
		});
		return out;
	}

	int likes(long trackId) {
		int n = 0;
		for (User u : users.values()) {
			if (u.likes.containsKey(trackId)) {
				n++;
			}
		}
		return n;
	}

	int commentCount(long trackId) {
		int n = 0;
		for (Comment c : comments.values()) {
			if (c.trackId == trackId && !c.deleted) {
				n++;
			}
		}
		return n;
	}

	int relays(long trackId) {
		int n = 0;
		for (Comment c : comments.values()) {
			if (c.trackId == trackId && c.relay && !c.deleted) {
				n++;
			}
		}
		return n;
	}

	/** Relays by a user (comments made with relay), latest first */
	List<Comment> relaysBy(long uid) {
		List<Comment> out = new ArrayList<Comment>();
		for (Comment c : comments.values()) {
			if (c.uid == uid && c.relay && !c.deleted && tracks.containsKey(c.trackId) && !tracks.get(c.trackId).deleted) {
				out.add(c);
			}
		}
		Collections.sort(out, new Comparator<Comment>() {
			@Override
			public int compare(Comment a, Comment b) {
				return Long.compare(b.createdAt, a.createdAt);
			}
		});
		return out;
	}

	boolean relayed(long uid, long trackId) {
		for (Comment c : comments.values()) {
			if (c.uid == uid && c.trackId == trackId && c.relay && !c.deleted) {
				return true;
			}
		}
		return false;
	}

	int subscribers(long albumId) {
		int n = 0;
		for (User u : users.values()) {
			if (u.subscriptions.containsKey(albumId)) {
				n++;
			}
		}
		return n;
	}

	int albumPlays(Album a) {
		int n = 0;
		for (Track t : albumTracks(a)) {
			n += t.plays;
		}
		return n;
	}

	/** Members of a zone: uid -> when joined */
	List<User> zoneMembers(long zoneId) {
		List<User> out = new ArrayList<User>();
		for (User u : users.values()) {
			if (u.zones.containsKey(zoneId)) {
				out.add(u);
			}
		}
		return out;
	}

	List<Post> zonePosts(long zoneId) {
		List<Post> out = new ArrayList<Post>();
		for (Post p : posts.values()) {
			if (p.zoneId == zoneId && !p.deleted) {
				out.add(p);
			}
		}
		Collections.sort(out, new Comparator<Post>() {
			@Override
			public int compare(Post a, Post b) {
				return Long.compare(b.createdAt, a.createdAt);
			}
		});
		return out;
	}

	/** Floor comments of a post in floor order */
	List<ZoneComment> floors(long postId) {
		List<ZoneComment> out = new ArrayList<ZoneComment>();
		for (ZoneComment c : zoneComments.values()) {
			if (c.postId == postId && c.groupId == 0 && !c.deleted) {
				out.add(c);
			}
		}
		Collections.sort(out, new Comparator<ZoneComment>() {
			@Override
			public int compare(ZoneComment a, ZoneComment b) {
				return Long.compare(a.createdAt, b.createdAt);
			}
		});
		return out;
	}

	List<ZoneComment> repliesOf(long floorId) {
		List<ZoneComment> out = new ArrayList<ZoneComment>();
		for (ZoneComment c : zoneComments.values()) {
			if (c.groupId == floorId && !c.deleted) {
				out.add(c);
			}
		}
		Collections.sort(out, new Comparator<ZoneComment>() {
			@Override
			public int compare(ZoneComment a, ZoneComment b) {
				return Long.compare(a.createdAt, b.createdAt);
			}
		});
		return out;
	}

	int postCommentCount(long postId) {
		int n = 0;
		for (ZoneComment c : zoneComments.values()) {
			if (c.postId == postId && !c.deleted) {
				n++;
			}
		}
		return n;
	}

	Blob putBlob(long uid, String contentType, String fileName, byte[] data) {
		Blob b = new Blob();
		b.id = String.valueOf(newId());
		b.uid = uid;
		b.contentType = contentType == null ? "application/octet-stream" : contentType;
		b.fileName = fileName;
		b.data = data;
		b.createdAt = now();
		blobs.put(b.id, b);
		return b;
	}

	/** The picture check code of a uuid, for tests (a person reads it off the picture) */
	public String checkCode(String uuid) {
		synchronized (this) {
			return checkCodes.get(uuid);
		}
	}

	/** The last code "sent" by text message to a phone number, for tests */
	public String smsCode(String phone) {
		synchronized (this) {
			return smsCodes.get(phone);
		}
	}

	/** Whether user a follows user b, for tests */
	public boolean isFollowing(long a, long b) {
		synchronized (this) {
			return follows(a, b);
		}
	}

	/** "account/password" of each account with a password */
	String accountSummary() {
		StringBuilder sb = new StringBuilder();
		for (User u : users.values()) {
			if (u.password != null) {
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append(u.account).append('/').append(u.password).append(" (uid ").append(u.uid).append(')');
			}
		}
		return sb.toString();
	}
}
