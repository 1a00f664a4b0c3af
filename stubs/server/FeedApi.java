/*
 * Feeds on the content server replacement: updates of subscribed albums (with pin, block and the
 * blocked list), what followed users did (news), the timeline of followed users by group, the
 * recommendations for visitors, and the ads shown in the feed and the player.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import server.Entities.Ad;
import server.Entities.Album;
import server.Entities.Comment;
import server.Entities.Group;
import server.Entities.Track;
import server.Entities.User;

final class FeedApi {

	private final Store store;
	/** News items a user hid: uid -> item ids */
	private final Map<Long, Set<String>> hiddenNews = new java.util.HashMap<Long, Set<String>>();
	/** Ad impressions reported by the app */
	private final List<String> adRecords = new ArrayList<String>();

	FeedApi(Store store) {
		this.store = store;
	}

	void register(Router r) {
		r.any("mobile/api/1/feed/dynamic", this::dynamic);
		r.any("mobile/api/1/feed/event", this::dynamic);
		r.any("mobile/api/1/feed/unlogin/dynamic", this::visitorFeed);
		r.any("m/feed_recomm_albums/{trackId}/clicked", this::recommendClicked);
		r.any("mobile/api/1/feed/top/create", rq -> pin(rq, true));
		r.any("mobile/api/1/feed/top/delete", rq -> pin(rq, false));
		r.any("mobile/api/1/feed/block/create", this::block);
		r.any("mobile/api/1/feed/block/delete", this::unblock);
		r.any("mobile/api/1/feed/block/list", this::blockList);
		r.any("mobile/api/1/feed/news", this::news);
		r.any("mobile/api/1/feed/news/action", this::newsAction);
		r.any("mobile/feed/groupContent", this::groupTimeline);
		r.any("mobile/ad/feed", this::feedAds);
		r.any("ad/ting", this::ads);
		r.any("ad/ting/direct", this::ads);
		r.any("ad/adrecord/offlineAdRecord", this::adRecord);
	}

	// ---- subscribed albums ----

	/**
	 * GET size[, timeline, sign]: one item per subscribed album (its latest sound, the number of
	 * sounds not seen yet), pinned first, then by the latest update; a refresh (sign 1, no
	 * timeline) starts with a summary of what followed users did (dynamicType 2). {totalSize, datas}
	 */
	private Object dynamic(Req r) {
		final User me = r.user();
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (Map.Entry<Long, Long> e : me.subscriptions.entrySet()) {
			Album a = store.albums.get(e.getKey());
			if (a == null || me.blockedAlbums.containsKey(a.id)) {
				continue;
			}
			List<Track> ts = store.albumTracks(a);
			if (ts.isEmpty()) {
				continue;
			}
			Track latest = ts.get(ts.size() - 1);
			int unread = 0;
			for (Track t : ts) {
				if (t.createdAt > e.getValue()) {
					unread++;
				}
			}
			User owner = store.users.get(a.uid);
			JSONObject o = new JSONObject(true);
			o.put("uid", a.uid);
			o.put("nickname", owner == null ? "" : owner.nickname);
			o.put("avatar", owner == null ? "" : Views.avatar(r, owner));
			o.put("albumId", a.id);
			o.put("albumTitle", a.title);
			o.put("albumCover", Views.albumCover(r, a.id));
			o.put("trackId", latest.id);
			o.put("trackTitle", latest.title);
			o.put("trackType", latest.userSource);
			o.put("type", 1);
			o.put("dynamicType", 1);
			o.put("unreadNum", unread);
			o.put("lastUpdateAt", latest.createdAt);
			o.put("timeline", latest.createdAt);
			o.put("isTop", me.toppedAlbums.contains(a.id));
			o.put("isAd", false);
			items.add(o);
		}
		Collections.sort(items, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				boolean ta = a.getBooleanValue("isTop");
				boolean tb = b.getBooleanValue("isTop");
				return ta != tb ? (ta ? -1 : 1) : Long.compare(b.getLongValue("timeline"), a.getLongValue("timeline"));
			}
		});
		int total = items.size();
		List<JSONObject> page = new ArrayList<JSONObject>();
		int size = r.pageSize(20);
		if (r.has("timeline")) {
			long before = r.lng("timeline");
			for (JSONObject o : items) {
				if (!o.getBooleanValue("isTop") && o.getLongValue("timeline") < before && page.size() < size) {
					page.add(o);
				}
			}
		} else {
			JSONObject summary = newsSummary(r, me);
			if (summary != null) {
				page.add(summary);
			}
			page.addAll(Views.page(items, 1, size));
		}
		JSONObject o = Views.ok();
		o.put("totalSize", total);
		o.put("datas", page);
		return o;
	}

	/** The latest sound of the users followed, with how many are new since the user last looked */
	private JSONObject newsSummary(Req r, User me) {
		List<Track> ts = new ArrayList<Track>();
		for (long f : me.following.keySet()) {
			ts.addAll(store.tracksOf(f, me.uid));
		}
		if (ts.isEmpty()) {
			return null;
		}
		Collections.sort(ts, Sorts.TRACK_NEW);
		int unread = 0;
		for (Track t : ts) {
			if (t.createdAt > me.eventsSeenAt) {
				unread++;
			}
		}
		Track t = ts.get(0);
		User owner = store.users.get(t.uid);
		JSONObject o = new JSONObject(true);
		o.put("uid", t.uid);
		o.put("nickname", owner.nickname);
		o.put("avatar", Views.avatar(r, owner));
		o.put("albumId", t.albumId);
		Album a = store.albums.get(t.albumId);
		o.put("albumTitle", a == null ? "" : a.title);
		o.put("albumCover", Views.albumCover(r, t.albumId));
		o.put("trackId", t.id);
		o.put("trackTitle", t.title);
		o.put("trackType", t.userSource);
		o.put("type", 2);
		o.put("dynamicType", 2);
		o.put("unreadNum", unread);
		o.put("lastUpdateAt", t.createdAt);
		o.put("timeline", t.createdAt);
		o.put("isTop", false);
		o.put("isAd", false);
		return o;
	}

	/** GET: popular albums with their latest sound, for visitors {data: [...]} */
	private Object visitorFeed(Req r) {
		List<Album> albums = new ArrayList<Album>(store.albums.values());
		Collections.sort(albums, new Comparator<Album>() {
			@Override
			public int compare(Album a, Album b) {
				int d = Integer.compare(store.subscribers(b.id), store.subscribers(a.id));
				return d != 0 ? d : Sorts.ALBUM_UPDATED.compare(a, b);
			}
		});
		JSONArray data = new JSONArray();
		for (Album a : albums) {
			List<Track> ts = store.albumTracks(a);
			User owner = store.users.get(a.uid);
			if (ts.isEmpty() || owner == null || data.size() >= r.pageSize(10)) {
				continue;
			}
			Track latest = ts.get(ts.size() - 1);
			JSONObject o = new JSONObject(true);
			o.put("uid", a.uid);
			o.put("nickname", owner.nickname);
			o.put("avatar", Views.avatar(r, owner));
			o.put("personalSignature", owner.intro);
			o.put("albumId", a.id);
			o.put("albumTitle", a.title);
			o.put("albumCover", Views.albumCover(r, a.id));
			o.put("trackId", latest.id);
			o.put("trackTitle", latest.title);
			data.add(o);
		}
		JSONObject o = Views.ok();
		o.put("data", data);
		return o;
	}

	private Object recommendClicked(Req r) {
		Track t = store.track(r.var(0));
		JSONObject o = Views.ok();
		o.put("trackId", t.id);
		return o;
	}

	/** POST albumUid, albumId: pins or unpins a subscribed album */
	private Object pin(Req r, boolean on) {
		User me = r.user();
		Album a = store.album(r.lng("albumId"));
		if (!me.subscriptions.containsKey(a.id)) {
			throw new ApiError(1, "还没有收藏这个专辑");
		}
		if (on) {
			me.toppedAlbums.add(a.id);
		} else {
			me.toppedAlbums.remove(a.id);
		}
		return Views.ok(on ? "已置顶" : "已取消置顶");
	}

	/** POST albumUid, albumId: hides an album's updates from the feed */
	private Object block(Req r) {
		User me = r.user();
		Album a = store.album(r.lng("albumId"));
		me.blockedAlbums.put(a.id, store.now());
		me.toppedAlbums.remove(a.id);
		return Views.ok("已屏蔽");
	}

	/** POST albumUid, albumId: shows an album's updates again */
	private Object unblock(Req r) {
		User me = r.user();
		if (me.blockedAlbums.remove(r.lng("albumId")) == null) {
			throw new ApiError(1, "没有屏蔽这个专辑");
		}
		return Views.ok("已恢复");
	}

	/** GET size[, cursor]: blocked albums, latest first {datas: [{albumId, albumUid, albumTitle, albumCover, cursor}]} */
	private Object blockList(Req r) {
		User me = r.user();
		List<Map.Entry<Long, Long>> es = new ArrayList<Map.Entry<Long, Long>>(me.blockedAlbums.entrySet());
		Collections.sort(es, new Comparator<Map.Entry<Long, Long>>() {
			@Override
			public int compare(Map.Entry<Long, Long> a, Map.Entry<Long, Long> b) {
				return Long.compare(b.getValue(), a.getValue());
			}
		});
		long cursor = r.lng("cursor", Long.MAX_VALUE);
		if (cursor <= 0) {
			cursor = Long.MAX_VALUE;
		}
		int size = r.pageSize(15);
		JSONArray datas = new JSONArray();
		for (Map.Entry<Long, Long> e : es) {
			Album a = store.albums.get(e.getKey());
			if (a == null || e.getValue() >= cursor || datas.size() >= size) {
				continue;
			}
			JSONObject o = new JSONObject(true);
			o.put("albumId", a.id);
			o.put("albumUid", a.uid);
			o.put("albumTitle", a.title);
			o.put("albumCover", Views.albumCover(r, a.id));
			o.put("cursor", e.getValue());
			datas.add(o);
		}
		JSONObject o = Views.ok();
		o.put("datas", datas);
		o.put("totalSize", es.size());
		return o;
	}

	// ---- news of followed users ----

	/**
	 * GET pageSize, timeLine (0 for the newest), type: what followed users did, latest first:
	 * followed someone ("ff", grouped by day), commented a sound ("fc"), liked sounds ("fl", grouped
	 * by day). {baseFeedList: [{id, type, uid, nickName, imagePath, timeLine, childFeedList}]}
	 */
	private Object news(Req r) {
		User me = r.user();
		List<JSONObject> items = newsItems(r, me);
		long before = r.lng("timeLine", 0);
		int size = r.pageSize(37);
		JSONArray list = new JSONArray();
		for (JSONObject o : items) {
			if ((before <= 0 || o.getLongValue("timeLine") < before) && list.size() < size) {
				list.add(o);
			}
		}
		if (before <= 0) {
			me.eventsSeenAt = store.now();
		}
		JSONObject o = Views.ok();
		o.put("baseFeedList", list);
		o.put("totalCount", items.size());
		return o;
	}

	private List<JSONObject> newsItems(Req r, User me) {
		Set<String> hidden = hiddenNews.get(me.uid);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (long fid : me.following.keySet()) {
			User f = store.users.get(fid);
			if (f == null) {
				continue;
			}
			// follows, one item a day
			Map<Long, List<Long>> byDay = new java.util.TreeMap<Long, List<Long>>();
			for (Map.Entry<Long, Long> e : f.following.entrySet()) {
				long day = e.getValue() / Store.DAY;
				if (!byDay.containsKey(day)) {
					byDay.put(day, new ArrayList<Long>());
				}
				byDay.get(day).add(e.getKey());
			}
			for (Map.Entry<Long, List<Long>> e : byDay.entrySet()) {
				JSONArray children = new JSONArray();
				long latest = 0;
				for (long to : e.getValue()) {
					User t = store.users.get(to);
					if (t == null) {
						continue;
					}
					long when = f.following.get(to);
					latest = Math.max(latest, when);
					JSONObject c = new JSONObject(true);
					c.put("toUid", t.uid);
					c.put("toNickName", t.nickname);
					c.put("toImage", Views.avatar(r, t));
					c.put("createdAt", when);
					c.put("isFollowed", String.valueOf(store.follows(me.uid, t.uid)));
					c.put("isVerified", String.valueOf(t.verified));
					c.put("tracks", store.tracksOf(t.uid, 0).size());
					c.put("followers", store.followers(t.uid).size());
					children.add(c);
				}
				addNews(items, hidden, "ff", f, r, latest, children);
			}
			// comments
			for (Comment c : store.comments.values()) {
				if (c.uid != fid || c.deleted) {
					continue;
				}
				Track t = store.tracks.get(c.trackId);
				if (t == null || t.deleted) {
					continue;
				}
				JSONArray children = new JSONArray();
				JSONObject child = soundChild(r, me, t);
				child.put("content", c.content);
				child.put("createdAt", c.createdAt);
				children.add(child);
				addNews(items, hidden, "fc", f, r, c.createdAt, children);
			}
			// likes, one item a day
			Map<Long, List<Long>> likesByDay = new java.util.TreeMap<Long, List<Long>>();
			for (Map.Entry<Long, Long> e : f.likes.entrySet()) {
				long day = e.getValue() / Store.DAY;
				if (!likesByDay.containsKey(day)) {
					likesByDay.put(day, new ArrayList<Long>());
				}
				likesByDay.get(day).add(e.getKey());
			}
			for (Map.Entry<Long, List<Long>> e : likesByDay.entrySet()) {
				JSONArray children = new JSONArray();
				long latest = 0;
				for (long tid : e.getValue()) {
					Track t = store.tracks.get(tid);
					if (t == null || t.deleted) {
						continue;
					}
					long when = f.likes.get(tid);
					latest = Math.max(latest, when);
					JSONObject child = soundChild(r, me, t);
					child.put("createdAt", when);
					children.add(child);
				}
				addNews(items, hidden, "fl", f, r, latest, children);
			}
		}
		Collections.sort(items, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue("timeLine"), a.getLongValue("timeLine"));
			}
		});
		return items;
	}

	private void addNews(List<JSONObject> items, Set<String> hidden, String type, User f, Req r, long when,
			JSONArray children) {
		if (children.isEmpty()) {
			return;
		}
		String id = type + "-" + f.uid + "-" + when;
		if (hidden != null && hidden.contains(id)) {
			return;
		}
		JSONObject o = new JSONObject(true);
		o.put("id", id);
		o.put("type", type);
		o.put("uid", f.uid);
		o.put("nickName", f.nickname);
		o.put("imagePath", Views.avatar(r, f));
		o.put("timeLine", when);
		o.put("flag", true);
		o.put("childFeedList", children);
		items.add(o);
	}

	/** A sound inside a news item (the string-typed flags are as the news model reads them) */
	private JSONObject soundChild(Req r, User me, Track t) {
		User owner = store.users.get(t.uid);
		Album a = store.albums.get(t.albumId);
		JSONObject c = new JSONObject(true);
		c.put("toTid", String.valueOf(t.id));
		c.put("title", t.title);
		c.put("mUrl", Views.playUrl(r, t, false));
		c.put("url", Views.playUrl(r, t, true));
		c.put("mtImagePath", Views.trackCover(r, t));
		c.put("duration", (double) t.duration);
		c.put("toUid", t.uid);
		c.put("toNickName", owner == null ? "" : owner.nickname);
		c.put("toImage", owner == null ? "" : Views.avatar(r, owner));
		c.put("albumID", t.albumId);
		c.put("albumName", a == null ? "" : a.title);
		c.put("albumImage", Views.albumCover(r, t.albumId));
		c.put("playtimes", t.plays);
		c.put("likes", store.likes(t.id));
		c.put("comments", store.commentCount(t.id));
		c.put("shares", t.shares);
		c.put("isLike", String.valueOf(me.likes.containsKey(t.id)));
		c.put("isRelay", store.relayed(me.uid, t.id));
		c.put("userSource", String.valueOf(t.userSource));
		return c;
	}

	/** POST id, feedType: hides one news item */
	private Object newsAction(Req r) {
		User me = r.user();
		String id = r.str("id");
		boolean found = false;
		for (JSONObject o : newsItems(r, me)) {
			found |= id.equals(o.getString("id"));
		}
		if (!found) {
			throw new ApiError(1, "这条新鲜事不存在");
		}
		Set<String> hidden = hiddenNews.get(me.uid);
		if (hidden == null) {
			hidden = new HashSet<String>();
			hiddenNews.put(me.uid, hidden);
		}
		hidden.add(id);
		return Views.ok("已隐藏");
	}

	// ---- timeline of followed users ----

	/**
	 * GET pageSize[, groupID, timeLine]: sounds followed users (of a group) published or relayed,
	 * latest first, one entry per sound {noReadNum, feedData: [{uid, nickName, imagePath, createdAt,
	 * timeLine, datas: [sound]}]}
	 */
	private Object groupTimeline(Req r) {
		User me = r.user();
		List<Long> people = new ArrayList<Long>(me.following.keySet());
		if (r.has("groupID") && r.lng("groupID", -2) != -2) {
			Group g = null;
			for (Group x : me.groups) {
				if (x.id == r.lng("groupID")) {
					g = x;
				}
			}
			if (g == null) {
				throw new ApiError(1, "分组不存在");
			}
			people = new ArrayList<Long>(g.uids);
		}
		List<JSONObject> entries = new ArrayList<JSONObject>();
		int unread = 0;
		for (long uid : people) {
			User f = store.users.get(uid);
			if (f == null) {
				continue;
			}
			for (Track t : store.tracksOf(uid, me.uid)) {
				entries.add(timelineEntry(r, me, f, t, null, t.createdAt));
				if (t.createdAt > me.contentsSeenAt) {
					unread++;
				}
			}
			for (Comment c : store.relaysBy(uid)) {
				entries.add(timelineEntry(r, me, f, store.tracks.get(c.trackId), c, c.createdAt));
			}
		}
		Collections.sort(entries, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue("createdAt"), a.getLongValue("createdAt"));
			}
		});
		long before = r.lng("timeLine", 0);
		int size = r.pageSize(15);
		JSONArray list = new JSONArray();
		for (JSONObject e : entries) {
			if ((before <= 0 || e.getLongValue("createdAt") < before) && list.size() < size) {
				list.add(e);
			}
		}
		if (before <= 0 && !r.has("groupID")) {
			me.contentsSeenAt = store.now();
		}
		JSONObject o = Views.ok();
		o.put("noReadNum", before <= 0 ? unread : 0);
		o.put("feedData", list);
		o.put("totalCount", entries.size());
		return o;
	}

	private JSONObject timelineEntry(Req r, User me, User f, Track t, Comment relay, long when) {
		JSONObject e = new JSONObject(true);
		e.put("uid", f.uid);
		e.put("nickName", f.nickname);
		e.put("imagePath", Views.avatar(r, f));
		e.put("createdAt", when);
		e.put("timeLine", String.valueOf(when));
		User owner = store.users.get(t.uid);
		Album a = store.albums.get(t.albumId);
		JSONObject d = new JSONObject(true);
		d.put("type", relay == null ? "ft" : "fts");
		d.put("toTid", t.id);
		d.put("title", t.title);
		d.put("content", relay == null ? t.intro : relay.content);
		d.put("toNickName", owner == null ? "" : owner.nickname);
		d.put("mUrl", Views.playUrl(r, t, false));
		d.put("url", Views.playUrl(r, t, true));
		d.put("mtImagePath", Views.trackCover(r, t));
		d.put("duration", t.duration);
		d.put("createdAt", when);
		d.put("albumID", t.albumId);
		d.put("albumName", a == null ? "" : a.title);
		d.put("albumImage", Views.albumCover(r, t.albumId));
		d.put("playtimes", t.plays);
		d.put("likes", store.likes(t.id));
		d.put("comments", store.commentCount(t.id));
		d.put("shares", t.shares);
		d.put("isLike", me.likes.containsKey(t.id));
		d.put("isRelay", store.relayed(me.uid, t.id));
		d.put("userSource", t.userSource);
		JSONArray datas = new JSONArray();
		datas.add(d);
		e.put("datas", datas);
		return e;
	}

	// ---- ads ----

	private JSONObject ad(Req r, Ad ad) {
		JSONObject o = new JSONObject(true);
		o.put("id", ad.id);
		o.put("name", ad.name);
		o.put("description", ad.description);
		o.put("cover", r.base + "image/ad/" + ad.id + ".png");
		o.put("link", r.base + "activity-web/activity/" + ad.activityId);
		o.put("linkType", 1);
		o.put("displayType", 1);
		o.put("type", 1);
		o.put("thirdStatUrl", "");
		o.put("auto", false);
		return o;
	}

	/** GET client: ads for the feed {result: [{link, cover, type}]} */
	private Object feedAds(Req r) {
		JSONArray list = new JSONArray();
		for (Ad ad : store.ads.values()) {
			if ("feed".equals(ad.position)) {
				list.add(ad(r, ad));
			}
		}
		JSONObject o = Views.ok();
		o.put("result", list);
		return o;
	}

	/** GET name (feed, banner, comm_top)[, trackid]: ads for that place {data: [ad]} */
	private Object ads(Req r) {
		String name = r.str("name", "feed");
		JSONArray list = new JSONArray();
		for (Ad ad : store.ads.values()) {
			if (name.equals(ad.position)) {
				list.add(ad(r, ad));
			}
		}
		JSONObject o = Views.ok();
		o.put("data", list);
		return o;
	}

	/** POST ad= and the impressions as the body: records them {status: 1} */
	private Object adRecord(Req r) {
		String body = new String(r.body, java.nio.charset.StandardCharsets.UTF_8);
		adRecords.add(r.str("ad") + " " + body);
		for (Ad ad : store.ads.values()) {
			if (body.contains("\"" + ad.id + "\"") || r.str("ad").equals(String.valueOf(ad.id))) {
				ad.clicks++;
			}
		}
		JSONObject o = Views.ok();
		o.put("status", 1);
		o.put("records", adRecords.size());
		return o;
	}
}
