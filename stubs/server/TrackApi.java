/*
 * Sounds and albums on the content server replacement: sound details, comments and relays, likes
 * and the users who liked, album sound lists and their order, subscriptions, a user's albums and
 * sounds, deleting a sound, sharing texts, download metadata and statistics, listen records, and
 * points (query, earn, spend on album downloads).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.Entities.Album;
import server.Entities.Comment;
import server.Entities.Track;
import server.Entities.User;

final class TrackApi {

	private final Store store;
	/** Albums a user asked the price of before downloading: uid -> album ids */
	private final Map<Long, List<Long>> pendingPurchases = new HashMap<Long, List<Long>>();
	/** Albums a user has paid for: uid -> album ids */
	private final Map<Long, List<Long>> purchased = new HashMap<Long, List<Long>>();
	/** Share tokens for earning points: token -> "uid:behavior" */
	private final Map<String, String> shareTokens = new HashMap<String, String>();

	TrackApi(Store store) {
		this.store = store;
	}

	void register(Router r) {
		r.any("mobile/track/detail", this::detail);
		r.any("mobile/track/detail/{trackId}", this::detail);
		r.any("mobile/track/comment", this::comments);
		r.any("mobile/comment/create", rq -> createComment(rq, false));
		r.any("mobile/track/relay", rq -> createComment(rq, true));
		r.any("mobile/comment/delete", this::deleteComment);
		r.any("mobile/track/lovers", this::lovers);
		r.any("mobile/favorite/track", this::like);
		r.any("mobile/track/relation", this::relation);
		r.any("mobile/track/infos", this::relation);
		r.any("mobile/track/share/content", this::shareTrack);
		r.any("mobile/album/share/content", this::shareAlbum);
		r.any("mobile/user/share/content", this::shareUser);
		r.any("mobile/special/share/content", this::shareSubject);
		r.any("mobile/activity/share/content", this::shareActivity);
		r.any("mobile/album/track", this::albumTracks);
		r.any("mobile/api/1/feed/album/list", this::feedAlbumTracks);
		r.any("mobile/album/track/orders", this::trackOrders);
		r.any("mobile/album/subscribe/create", rq -> subscribe(rq, true));
		r.any("mobile/album/subscribe/delete", rq -> subscribe(rq, false));
		r.any("mobile/album/subscribe/check", this::subscribeCheck);
		r.any("mobile/album/subscribe/list", this::subscribeList);
		r.any("mobile/album/favorite", this::favoriteToggle);
		r.any("mobile/album/favorite/destroy", rq -> subscribe(rq, false));
		r.any("m/album_subscribe_status", this::subscribeStatus);
		r.any("mobile/user/album", this::userAlbums);
		r.any("mobile/user/tracks/{toUid}/{pageId}/{pageSize}", this::userTracks);
		r.any("mobile/user/tracks", this::userTracks);
		r.any("mobile/my_tracks", this::myTracks);
		r.any("mobile/favorite/my_tracks", this::likedTracks);
		r.any("mobile/favorite/user_tracks", this::likedTracks);
		r.any("mobile/track/delete", this::deleteTrack);
		r.any("mobile/track/process_state/{trackId}", this::processState);
		r.any("mobile/track/process_state", this::processState);
		r.any("mobile/track/tags", this::recordingTags);
		r.any("mobile/download/{uid}/track/{trackId}", this::downloadInfo);
		r.any("mobile/download/record", this::downloadRecord);
		r.any("mobile/listen_record", this::listenRecord);
		r.any("mobile/played_record/upload", this::playedRecordUpload);
		r.any("mobile/api1/point/config", this::pointConfig);
		r.any("mobile/api1/point/query", this::pointQuery);
		r.any("mobile/api1/point/query/earn/rest", this::pointEarnRest);
		r.any("mobile/api1/point/share/token", this::pointShareToken);
		r.any("mobile/api1/point/earn", this::pointEarn);
		r.any("mobile/api1/point/query/deduct/rest", this::pointDeductQuery);
	}

	// ---- a sound ----

	/** GET trackId (or /trackId): the sound with its anchor (userInfo), first comment and counts */
	private Object detail(Req r) {
		long id = r.vars.length > 0 ? r.var(0) : r.lng("trackId");
		Track t = store.track(id);
		User owner = store.users.get(t.uid);
		if (!t.isPublic && r.viewerUid() != t.uid) {
			throw new ApiError(1, "声音不存在或已被删除");
		}
		JSONObject o = Views.ok();
		o.putAll(Views.track(r, t));
		JSONObject info = Views.user(r, owner);
		o.put("userInfo", info);
		o.put("isFollowed", info.getBooleanValue("isFollowed"));
		List<Comment> cs = store.commentsOf(t.id);
		if (!cs.isEmpty()) {
			o.put("firstComment", Views.comment(r, cs.get(cs.size() - 1)));
		}
		JSONArray blocks = new JSONArray();
		for (int i = 0; i < t.duration; i++) {
			blocks.add(i);
		}
		o.put("trackBlocks", blocks);
		return o;
	}

	// ---- comments and relays ----

	/** GET trackId, pageId, pageSize: comments, latest first {trackId, list, counts} */
	private Object comments(Req r) {
		Track t = store.track(r.lng("trackId"));
		List<Comment> cs = store.commentsOf(t.id);
		int page = r.page();
		int size = r.pageSize(15);
		JSONArray list = new JSONArray();
		for (Comment c : Views.page(cs, page, size)) {
			list.add(Views.comment(r, c));
		}
		JSONObject o = Views.paged(list, cs.size(), page, size);
		o.put("trackId", t.id);
		return o;
	}

	/** POST trackId, content[, parentId, second, shareList]: the new comment (a relay too when relay) */
	private Object createComment(Req r, boolean relay) {
		User me = r.user();
		Track t = store.track(r.lng("trackId"));
		String content = r.str("content");
		if (!relay && content.isEmpty()) {
			throw new ApiError(1, "评论内容不能为空");
		}
		if (content.length() > 140) {
			throw new ApiError(1, "内容不能超过140个字");
		}
		if (relay && store.relayed(me.uid, t.id)) {
			throw new ApiError(1, "你已经转采过这条声音了");
		}
		Comment c = new Comment();
		c.id = store.newId();
		c.trackId = t.id;
		c.uid = me.uid;
		c.content = content;
		c.createdAt = store.now();
		c.parentId = r.lng("parentId", 0);
		c.second = r.lng("second", 0);
		c.relay = relay;
		if (c.parentId != 0 && !store.comments.containsKey(c.parentId)) {
			c.parentId = 0;
		}
		store.comments.put(c.id, c);
		if (relay) {
			t.shares++;
		}
		JSONObject o = Views.ok(relay ? "转采成功" : "评论成功");
		o.putAll(Views.comment(r, c));
		o.put("ret", 0);
		o.put("msg", relay ? "转采成功" : "评论成功");
		return o;
	}

	/** POST trackId, commentId: deletes a comment of one's own, or one on one's own sound */
	private Object deleteComment(Req r) {
		User me = r.user();
		Comment c = store.comments.get(r.lng("commentId", r.lng("id")));
		if (c == null || c.deleted) {
			throw new ApiError(1, "评论不存在");
		}
		Track t = store.tracks.get(c.trackId);
		if (c.uid != me.uid && (t == null || t.uid != me.uid)) {
			throw new ApiError(1, "不能删除别人的评论");
		}
		c.deleted = true;
		return Views.ok("删除成功");
	}

	/** GET trackId, pageId, pageSize: users who liked the sound, latest first */
	private Object lovers(Req r) {
		final Track t = store.track(r.lng("trackId"));
		List<User> us = new ArrayList<User>();
		for (User u : store.users.values()) {
			if (u.likes.containsKey(t.id)) {
				us.add(u);
			}
		}
		Collections.sort(us, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return Long.compare(b.likes.get(t.id), a.likes.get(t.id));
			}
		});
		int page = r.page();
		int size = r.pageSize(15);
		JSONObject o = Views.paged(Views.users(r, Views.page(us, page, size)), us.size(), page, size);
		o.put("trackId", t.id);
		return o;
	}

	/** POST trackId, favorite (true to like, false to take it back) */
	private Object like(Req r) {
		User me = r.user();
		Track t = store.track(r.lng("trackId"));
		boolean favorite = !r.params.containsKey("favorite") || r.bool("favorite");
		if (favorite) {
			if (!me.likes.containsKey(t.id)) {
				me.likes.put(t.id, store.now());
			}
		} else {
			me.likes.remove(t.id);
		}
		JSONObject o = Views.ok(favorite ? "赞成功" : "取消赞成功");
		o.put("likes", store.likes(t.id));
		o.put("isLike", favorite);
		return o;
	}

	/** trackIds: whether the user liked and relayed each {data: [{trackId, isLike, isRelay}]} */
	private Object relation(Req r) {
		long viewer = r.viewerUid();
		JSONArray data = new JSONArray();
		for (long id : r.ids("trackIds")) {
			Track t = store.tracks.get(id);
			if (t == null) {
				continue;
			}
			JSONObject o = new JSONObject(true);
			o.put("trackId", id);
			o.put("isLike", viewer != 0 && store.users.get(viewer).likes.containsKey(id));
			o.put("isRelay", viewer != 0 && store.relayed(viewer, id));
			o.put("likes", store.likes(id));
			o.put("processState", t.processState);
			o.put("status", t.deleted ? 0 : 1);
			data.add(o);
		}
		JSONObject o = Views.ok();
		o.put("data", data);
		return o;
	}

	// ---- sharing ----

	/** trackId, tpName: the text, link, picture and audio to share a sound */
	private Object shareTrack(Req r) {
		Track t = store.track(r.lng("trackId"));
		t.shares++;
		JSONObject o = Views.ok();
		o.put("trackId", String.valueOf(t.id));
		o.put("title", t.title);
		o.put("nickname", Views.nickname(r, t.uid));
		o.put("content", "我在听「" + t.title + "」，主播：" + Views.nickname(r, t.uid));
		o.put("url", r.base + "share/track/" + t.id);
		o.put("picUrl", Views.trackCover(r, t));
		o.put("audioUrl", Views.playUrl(r, t, true));
		o.put("tpName", r.str("tpName"));
		return o;
	}

	/** albumId, tpName: the text, link and picture to share an album */
	private Object shareAlbum(Req r) {
		Album a = store.album(r.lng("albumId"));
		a.shares++;
		JSONObject o = Views.ok();
		o.put("title", a.title);
		o.put("nickname", Views.nickname(r, a.uid));
		o.put("content", "推荐专辑「" + a.title + "」：" + a.intro);
		o.put("url", r.base + "share/album/" + a.id);
		o.put("picUrl", Views.albumCover(r, a.id));
		o.put("audioUrl", "");
		o.put("tpName", r.str("tpName"));
		return o;
	}

	/** shareUid, tpName: the text, link and picture to share a user's page */
	private Object shareUser(Req r) {
		User u = store.user(r.lng("shareUid"));
		JSONObject o = Views.ok();
		o.put("title", u.nickname);
		o.put("nickname", u.nickname);
		o.put("content", "推荐主播「" + u.nickname + "」：" + u.intro);
		o.put("url", r.base + "invite?uid=" + u.uid);
		o.put("picUrl", Views.avatar(r, u));
		o.put("audioUrl", "");
		o.put("tpName", r.str("tpName"));
		return o;
	}

	/** specialId, tpName: the text, link and picture to share a subject */
	private Object shareSubject(Req r) {
		Entities.Subject s = store.subjects.get(r.lng("specialId"));
		if (s == null) {
			throw new ApiError(1, "专题不存在");
		}
		JSONObject o = Views.ok();
		o.put("title", s.title);
		o.put("nickname", Views.nickname(r, s.uid));
		o.put("content", "专题「" + s.title + "」：" + s.intro);
		o.put("url", r.base + "m/subject_detail?id=" + s.id);
		o.put("picUrl", r.base + "image/focus/s" + s.id + ".png");
		o.put("audioUrl", "");
		o.put("tpName", r.str("tpName"));
		return o;
	}

	/** activityId[, trackId, type (vote, sound)], tpName: the text and link to share an activity or a sound in it */
	private Object shareActivity(Req r) {
		Entities.Activity a = store.activities.get(r.lng("activityId"));
		if (a == null) {
			throw new ApiError(1, "活动不存在");
		}
		Track t = r.has("trackId") ? store.tracks.get(r.lng("trackId")) : null;
		JSONObject o = Views.ok();
		o.put("title", t == null ? a.title : t.title);
		o.put("nickname", t == null ? "" : Views.nickname(r, t.uid));
		o.put("trackId", t == null ? "" : String.valueOf(t.id));
		o.put("content", (t == null ? "" : ("vote".equals(r.str("type")) ? "为「" : "我在听「") + t.title + "」，")
				+ "来参加「" + a.title + "」：" + a.intro);
		o.put("url", r.base + "activity-web/activity/" + a.id + (t == null ? "" : "/detail/" + t.id));
		o.put("picUrl", t == null ? r.base + "image/focus/act" + a.id + ".png" : Views.trackCover(r, t));
		o.put("audioUrl", t == null ? "" : Views.playUrl(r, t, true));
		o.put("tpName", r.str("tpName"));
		return o;
	}

	// ---- albums ----

	/**
	 * GET albumId, pageId, pageSize[, isAsc]: {album, tracks: {list, pageId, maxPageId...},
	 * sequnceId, downloadType, data (the same list)}. Asked for the whole album after the download price was asked, it
	 * takes the price in points.
	 */
	private Object albumTracks(Req r) {
		Album a = store.album(r.lng("albumId"));
		List<Track> ts = store.albumTracks(a);
		if (r.params.containsKey("isAsc") && !r.bool("isAsc")) {
			ts = Views.reversed(ts);
		}
		int page = r.page();
		int size = r.pageSize(30);
		JSONObject tracks = new JSONObject(true);
		JSONArray list = Views.tracks(r, Views.page(ts, page, size));
		tracks.put("list", list);
		Views.putPaging(tracks, ts.size(), page, size);
		JSONObject o = Views.ok();
		o.put("album", Views.album(r, a));
		o.put("tracks", tracks);
		// the feed reads the same page as a plain list
		o.put("data", list);
		o.put("sequnceId", "s" + a.id + "-" + store.newId());
		o.put("downloadType", 0);
		User me = r.viewer();
		if (me != null && page == 1 && size >= ts.size()) {
			List<Long> pending = pendingPurchases.get(me.uid);
			if (pending != null && pending.remove(a.id)) {
				int price = price(me, a);
				if (price > 0 && me.points >= price) {
					me.points -= price;
					bought(me.uid).add(a.id);
					o.put("deducted", price);
				}
			}
		}
		return o;
	}

	/** GET albumId, pageId, pageSize[, isAsc]: the album's sounds for the feed {data: [sound]} */
	private Object feedAlbumTracks(Req r) {
		Album a = store.album(r.lng("albumId"));
		List<Track> ts = store.albumTracks(a);
		if (!(r.params.containsKey("isAsc") && r.bool("isAsc"))) {
			ts = Views.reversed(ts);
		}
		User me = r.viewer();
		long seen = me == null || !me.subscriptions.containsKey(a.id) ? Long.MAX_VALUE : me.subscriptions.get(a.id);
		int page = r.page();
		int size = r.pageSize(30);
		JSONArray data = new JSONArray();
		for (Track t : Views.page(ts, page, size)) {
			JSONObject o = Views.track(r, t);
			o.put("downloaded", false);
			o.put("newUpdated", t.createdAt > seen);
			data.add(o);
		}
		JSONObject o = Views.ok();
		o.put("data", data);
		o.put("list", data);
		Views.putPaging(o, ts.size(), page, size);
		o.put("albumId", a.id);
		return o;
	}

	/** POST albumId, trackIds: the given sounds in album order {data: [trackId]} */
	private Object trackOrders(Req r) {
		Album a = store.album(r.lng("albumId"));
		List<Long> asked = r.ids("trackIds");
		JSONArray data = new JSONArray();
		for (long id : a.tracks) {
			if (asked.contains(id)) {
				data.add(id);
			}
		}
		JSONObject o = Views.ok();
		o.put("data", data);
		return o;
	}

	/** POST albumId: subscribe (create) or unsubscribe (delete, destroy); 791 when already subscribed */
	private Object subscribe(Req r, boolean on) {
		User me = r.user();
		Album a = store.album(r.lng("albumId"));
		if (on) {
			if (a.uid == me.uid) {
				throw new ApiError(1, "不能收藏自己的专辑");
			}
			if (me.subscriptions.containsKey(a.id)) {
				throw new ApiError(791, "已经收藏过了");
			}
			me.subscriptions.put(a.id, store.now());
		} else {
			if (me.subscriptions.remove(a.id) == null) {
				throw new ApiError(1, "还没有收藏这个专辑");
			}
			me.toppedAlbums.remove(a.id);
		}
		JSONObject o = Views.ok(on ? "收藏成功" : "已取消收藏");
		o.put("isFavorite", on);
		return o;
	}

	/** POST albumId: marks the album's new sounds as seen */
	private Object subscribeCheck(Req r) {
		User me = r.user();
		Album a = store.album(r.lng("albumId"));
		if (me.subscriptions.containsKey(a.id)) {
			me.subscriptions.put(a.id, Math.max(me.subscriptions.get(a.id), store.now()));
		}
		return Views.ok();
	}

	/** GET pageId, pageSize: subscribed albums, pinned first, then latest update {totalCount, list} */
	private Object subscribeList(Req r) {
		final User me = r.user();
		List<Album> albums = new ArrayList<Album>();
		for (long id : me.subscriptions.keySet()) {
			Album a = store.albums.get(id);
			if (a != null) {
				albums.add(a);
			}
		}
		Collections.sort(albums, new Comparator<Album>() {
			@Override
			public int compare(Album a, Album b) {
				boolean ta = me.toppedAlbums.contains(a.id);
				boolean tb = me.toppedAlbums.contains(b.id);
				return ta != tb ? (ta ? -1 : 1) : Sorts.ALBUM_UPDATED.compare(a, b);
			}
		});
		int page = r.page();
		int size = r.pageSize(30);
		JSONArray list = new JSONArray();
		for (Album a : Views.page(albums, page, size)) {
			JSONObject o = Views.album(r, a);
			o.put("isTop", me.toppedAlbums.contains(a.id));
			list.add(o);
		}
		return Views.paged(list, albums.size(), page, size);
	}

	/** POST albumId: toggles the subscription {status: 1 own album, 2 subscribed, 3 removed, 0 removed the last} */
	private Object favoriteToggle(Req r) {
		User me = r.user();
		Album a = store.album(r.lng("albumId"));
		int status;
		if (a.uid == me.uid) {
			status = 1;
		} else if (me.subscriptions.containsKey(a.id)) {
			me.subscriptions.remove(a.id);
			status = me.subscriptions.isEmpty() ? 0 : 3;
		} else {
			me.subscriptions.put(a.id, store.now());
			status = 2;
		}
		JSONObject o = Views.ok();
		o.put("status", status);
		return o;
	}

	/** album_ids: {status: {albumId: 1 subscribed / 0}} */
	private Object subscribeStatus(Req r) {
		User me = r.viewer();
		JSONObject status = new JSONObject(true);
		for (long id : r.ids("album_ids")) {
			status.put(String.valueOf(id), me != null && me.subscriptions.containsKey(id) ? 1 : 0);
		}
		JSONObject o = Views.ok();
		o.put("status", status);
		return o;
	}

	/** GET toUid, pageId, pageSize: a user's albums, latest update first */
	private Object userAlbums(Req r) {
		User u = store.user(r.toUid());
		List<Album> albums = store.albumsOf(u.uid);
		int page = r.page();
		int size = r.pageSize(30);
		JSONArray list = new JSONArray();
		for (Album a : Views.page(albums, page, size)) {
			list.add(Views.album(r, a));
		}
		return Views.paged(list, albums.size(), page, size);
	}

	/** GET /toUid/pageId/pageSize: a user's sounds and relays, latest first */
	private Object userTracks(Req r) {
		long toUid = r.vars.length == 3 ? r.var(0) : r.lng("toUid");
		User u = store.user(toUid);
		int page = r.vars.length == 3 ? Math.max(1, (int) r.var(1)) : r.page();
		int size = r.vars.length == 3 ? Math.max(1, (int) r.var(2)) : r.pageSize(20);
		return soundsAndRelays(r, u, page, size);
	}

	private JSONObject soundsAndRelays(Req r, User u, int page, int size) {
		List<Object[]> items = new ArrayList<Object[]>();
		for (Track t : store.tracksOf(u.uid, r.viewerUid())) {
			items.add(new Object[] {t.createdAt, t, null});
		}
		for (Comment c : store.relaysBy(u.uid)) {
			items.add(new Object[] {c.createdAt, store.tracks.get(c.trackId), c});
		}
		Collections.sort(items, new Comparator<Object[]>() {
			@Override
			public int compare(Object[] a, Object[] b) {
				return Long.compare((Long) b[0], (Long) a[0]);
			}
		});
		JSONArray list = new JSONArray();
		for (Object[] it : Views.page(items, page, size)) {
			list.add(recording(r, (Track) it[1], (Comment) it[2]));
		}
		return Views.paged(list, items.size(), page, size);
	}

	/** A sound in the shape of a recording: opType 1 published, 2 relayed (by refUid) */
	private JSONObject recording(Req r, Track t, Comment relay) {
		JSONObject o = Views.track(r, t);
		o.put("opType", relay == null ? 1 : 2);
		if (relay != null) {
			User by = store.users.get(relay.uid);
			o.put("refUid", relay.uid);
			o.put("refNickname", by == null ? "" : by.nickname);
			o.put("refSmallLogo", by == null ? "" : Views.avatar(r, by));
			o.put("commentContent", relay.content);
			o.put("createdAt", relay.createdAt);
		}
		return o;
	}

	/** GET pageId, pageSize: the logged-in user's own sounds, private ones too */
	private Object myTracks(Req r) {
		User me = r.user();
		List<Track> ts = store.tracksOf(me.uid, me.uid);
		int page = r.page();
		int size = r.pageSize(20);
		JSONArray list = new JSONArray();
		for (Track t : Views.page(ts, page, size)) {
			list.add(recording(r, t, null));
		}
		return Views.paged(list, ts.size(), page, size);
	}

	/** GET [toUid], pageId, pageSize: sounds a user liked, latest like first */
	private Object likedTracks(Req r) {
		long uid = r.path.endsWith("user_tracks") ? r.lng("toUid") : r.user().uid;
		final User u = store.user(uid);
		List<Track> ts = new ArrayList<Track>();
		for (long id : u.likes.keySet()) {
			Track t = store.tracks.get(id);
			if (t != null && !t.deleted) {
				ts.add(t);
			}
		}
		Collections.sort(ts, new Comparator<Track>() {
			@Override
			public int compare(Track a, Track b) {
				return Long.compare(u.likes.get(b.id), u.likes.get(a.id));
			}
		});
		int page = r.page();
		int size = r.pageSize(15);
		return Views.paged(Views.tracks(r, Views.page(ts, page, size)), ts.size(), page, size);
	}

	/** trackId: deletes one of the user's own sounds */
	private Object deleteTrack(Req r) {
		User me = r.user();
		Track t = store.track(r.lng("trackId"));
		if (t.uid != me.uid) {
			throw new ApiError(1, "只能删除自己的声音");
		}
		t.deleted = true;
		return Views.ok("删除成功");
	}

	private Object processState(Req r) {
		long id = r.vars.length > 0 ? r.var(0) : r.lng("trackId");
		Track t = store.tracks.get(id);
		if (t == null) {
			throw new ApiError(1, "声音不存在");
		}
		JSONObject o = Views.ok();
		o.put("trackId", t.id);
		o.put("processState", t.deleted ? 0 : Views.processState(r, t));
		return o;
	}

	/** GET: the tags to pick for a recording, under the key of each category position ("1", "2"...) */
	private Object recordingTags(Req r) {
		JSONObject o = Views.ok();
		List<String> all = new ArrayList<String>();
		for (Entities.Category c : store.categories) {
			all.addAll(c.tags);
		}
		int n = Math.max(9, store.categories.size());
		for (int i = 0; i < n; i++) {
			JSONArray tags = new JSONArray();
			if (i < store.categories.size()) {
				tags.addAll(store.categories.get(i).tags);
			} else {
				for (int j = 0; j < 6; j++) {
					tags.add(all.get((i * 5 + j) % all.size()));
				}
			}
			o.put(String.valueOf(i + 1), tags);
		}
		return o;
	}

	// ---- downloads and listening ----

	/** GET /uid/track/trackId: what a download needs (address, album, order) */
	private Object downloadInfo(Req r) {
		Track t = store.track(r.var(1));
		Album a = store.albums.get(t.albumId);
		User owner = store.users.get(t.uid);
		JSONObject o = Views.ok();
		o.put("trackId", t.id);
		o.put("downloadUrl", Views.playUrl(r, t, true));
		o.put("orderNum", a == null ? 0 : a.tracks.indexOf(t.id) + 1);
		o.put("downloadType", 0);
		o.put("sequnceId", "d" + t.id + "-" + store.newId());
		o.put("uid", t.uid);
		o.put("nickname", owner == null ? "" : owner.nickname);
		o.put("smallLogo", owner == null ? "" : Views.avatar(r, owner));
		o.put("albumId", t.albumId);
		o.put("albumTitle", a == null ? "" : a.title);
		o.put("albumCoverSmall", Views.albumCover(r, t.albumId));
		o.put("duration", t.duration);
		return o;
	}

	/** POST sequenceId, trackId, downloadType: counts a finished download */
	private Object downloadRecord(Req r) {
		Track t = store.track(r.lng("trackId"));
		String seq = r.str("sequenceId", "t" + t.id + "-" + store.newId());
		if (!store.downloadRecords.containsKey(seq)) {
			store.downloadRecords.put(seq, t.id);
			t.downloads++;
		}
		JSONObject o = Views.ok();
		o.put("downloads", t.downloads);
		return o;
	}

	/**
	 * GET currentTrackId, lastTrackId, lastRk, listenedTime, listenedPosistion: counts a play of
	 * the current sound and answers its record key (rk).
	 */
	private Object listenRecord(Req r) {
		long current = r.lng("currentTrackId", r.lng("trackId"));
		String rk = "";
		Track t = store.tracks.get(current);
		if (t != null) {
			t.plays++;
			rk = "rk" + store.newId();
			store.listenRecords.put(rk, t.id);
			User me = r.viewer();
			if (me != null) {
				me.listened.put(t.id, store.now());
			}
		}
		JSONObject o = Views.ok();
		o.put("rk", rk);
		o.put("lastRk", r.str("lastRk"));
		return o;
	}

	/**
	 * POST multipart "data": the app's saved play records (a 4-byte tag, LE int 2, LE version, then per
	 * record uid, token, lastTrackId, lastRk, listenedTime, position, currentTrackId, each with a
	 * 4-byte LE length). Each record with a current sound counts a play.
	 */
	private Object playedRecordUpload(Req r) {
		Req.Part p = r.file("data");
		byte[] data = p != null ? p.data : r.body;
		if (data.length < 12 || ByteBuffer.wrap(data, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt() != 2) {
			throw new ApiError(1, "记录格式不正确");
		}
		store.playedRecordUploads.add(data);
		ByteBuffer in = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		in.position(12);
		int records = 0;
		try {
			while (in.remaining() >= 4) {
				byte[][] f = new byte[7][];
				for (int i = 0; i < 7; i++) {
					int len = in.getInt();
					if (len < 0 || len > in.remaining()) {
						throw new IllegalArgumentException("bad length");
					}
					f[i] = new byte[len];
					in.get(f[i]);
				}
				long uid = f[0].length == 8 ? ByteBuffer.wrap(f[0]).order(ByteOrder.LITTLE_ENDIAN).getLong() : 0;
				long current = f[6].length == 8 ? ByteBuffer.wrap(f[6]).order(ByteOrder.LITTLE_ENDIAN).getLong() : 0;
				Track t = store.tracks.get(current);
				if (t != null) {
					t.plays++;
					User u = store.users.get(uid);
					String token = new String(f[1], StandardCharsets.UTF_8);
					if (u != null && token.equals(u.token)) {
						u.listened.put(t.id, store.now());
					}
				}
				records++;
			}
		} catch (RuntimeException e) {
			throw new ApiError(1, "记录格式不正确");
		}
		JSONObject o = Views.ok();
		o.put("records", records);
		return o;
	}

	// ---- points ----

	private JSONObject config(int behavior) {
		for (Object o : store.seed.getJSONArray("scoreConfig")) {
			JSONObject c = (JSONObject) o;
			if (c.getIntValue("behavior") == behavior) {
				return c;
			}
		}
		return null;
	}

	private int rest(User me, int behavior) {
		JSONObject c = config(behavior);
		if (c == null) {
			return 0;
		}
		Map<Integer, Integer> done = store.scoreDone.get(me.uid);
		int n = done == null || done.get(behavior) == null ? 0 : done.get(behavior);
		return Math.max(0, c.getIntValue("operatePerDay") - n);
	}

	/** GET: points for each behaviour {data: [{behavior, point, operatePerDay}]} */
	private Object pointConfig(Req r) {
		JSONObject o = Views.ok();
		o.put("data", store.seed.getJSONArray("scoreConfig"));
		return o;
	}

	/** GET: the user's points {point} */
	private Object pointQuery(Req r) {
		User me = r.user();
		JSONObject o = Views.ok();
		o.put("point", me.points);
		o.put("userPoint", me.points);
		return o;
	}

	/** GET behavior: how many more times today it earns points {"<behavior>": n} */
	private Object pointEarnRest(Req r) {
		User me = r.user();
		int behavior = r.integer("behavior", 0);
		JSONObject o = Views.ok();
		o.put(String.valueOf(behavior), rest(me, behavior));
		o.put("rest", rest(me, behavior));
		return o;
	}

	/** POST behavior: a one-time token to earn with after sharing {token, rest} */
	private Object pointShareToken(Req r) {
		User me = r.user();
		int behavior = r.integer("behavior", 0);
		if (config(behavior) == null) {
			throw new ApiError(1, "没有这种积分行为");
		}
		String token = store.newToken();
		shareTokens.put(token, me.uid + ":" + behavior);
		JSONObject o = Views.ok();
		o.put("token", token);
		o.put("rest", rest(me, behavior));
		return o;
	}

	/** POST behavior, token: earns the behaviour's points {point: earned} */
	private Object pointEarn(Req r) {
		User me = r.user();
		int behavior = r.integer("behavior", 0);
		String owner = shareTokens.remove(r.str("token"));
		if (owner == null || !owner.equals(me.uid + ":" + behavior)) {
			throw new ApiError(1, "积分凭证无效");
		}
		if (rest(me, behavior) <= 0) {
			throw new ApiError(2, "今天的次数已用完");
		}
		int point = config(behavior).getIntValue("point");
		me.points += point;
		Map<Integer, Integer> done = store.scoreDone.get(me.uid);
		if (done == null) {
			done = new HashMap<Integer, Integer>();
			store.scoreDone.put(me.uid, done);
		}
		done.put(behavior, (done.get(behavior) == null ? 0 : done.get(behavior)) + 1);
		JSONObject o = Views.ok("获得积分");
		o.put("point", point);
		o.put("userPoint", me.points);
		return o;
	}

	/**
	 * POST behavior[, contentType=album, contentId]: the user's points (point, userPoint) and the
	 * times left today for the behaviour (restTimes); for an album (behavior 1) also what
	 * downloading it costs (needScore, 0 when free or paid before) and how many have paid for it
	 * (chargeCustomers). The price is taken when the whole album is fetched for download next.
	 */
	private Object pointDeductQuery(Req r) {
		User me = r.user();
		int behavior = r.integer("behavior", 0);
		JSONObject o = Views.ok();
		o.put("point", me.points);
		o.put("userPoint", me.points);
		o.put("restTimes", rest(me, behavior));
		if ("album".equals(r.str("contentType")) && r.has("contentId")) {
			Album a = store.album(r.lng("contentId"));
			int price = price(me, a);
			int buyers = 0;
			for (List<Long> bought : purchased.values()) {
				if (bought.contains(a.id)) {
					buyers++;
				}
			}
			o.put("needScore", price);
			o.put("needPoint", price);
			o.put("chargeCustomers", buyers);
			if (price > 0) {
				List<Long> pending = pendingPurchases.get(me.uid);
				if (pending == null) {
					pending = new ArrayList<Long>();
					pendingPurchases.put(me.uid, pending);
				}
				if (!pending.contains(a.id)) {
					pending.add(a.id);
				}
			}
		}
		return o;
	}

	/** Points to download a whole album: one a sound, at least 5; nothing for one's own or a paid one */
	private int price(User me, Album a) {
		if (a.uid == me.uid || bought(me.uid).contains(a.id)) {
			return 0;
		}
		return Math.max(5, store.albumTracks(a).size());
	}

	private List<Long> bought(long uid) {
		List<Long> l = purchased.get(uid);
		if (l == null) {
			l = new ArrayList<Long>();
			purchased.put(uid, l);
		}
		return l;
	}
}
