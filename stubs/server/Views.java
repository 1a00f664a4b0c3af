/*
 * The JSON shapes of the content server replacement: users, tracks and albums in the field names the
 * app's models read (each family of models names the same thing its own way), links to the pictures
 * and sounds on this server, and paged lists.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.Entities.Album;
import server.Entities.Category;
import server.Entities.Comment;
import server.Entities.Track;
import server.Entities.User;

final class Views {

	private Views() {
	}

	// ---- answers ----

	static JSONObject ok() {
		JSONObject o = new JSONObject(true);
		o.put("ret", 0);
		o.put("msg", "成功");
		return o;
	}

	static JSONObject ok(String msg) {
		JSONObject o = ok();
		o.put("msg", msg);
		return o;
	}

	/** One page of items; the list goes under "list" with the counts every list model reads. */
	static <T> List<T> page(List<T> all, int page, int size) {
		int from = (page - 1) * size;
		if (from >= all.size() || from < 0) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static JSONObject paged(JSONArray list, int total, int page, int size) {
		JSONObject o = ok();
		o.put("list", list);
		putPaging(o, total, page, size);
		return o;
	}

	static void putPaging(JSONObject o, int total, int page, int size) {
		o.put("count", total);
		o.put("totalCount", total);
		o.put("pageId", page);
		o.put("page", page);
		o.put("pageSize", size);
		o.put("per_page", size);
		o.put("maxPageId", Math.max(1, (total + size - 1) / size));
	}

	// ---- links ----

	static String avatar(Req r, User u) {
		return u.avatarBlob != null ? blobUrl(r, u.avatarBlob) : r.base + "image/user/" + u.uid + ".png";
	}

	static String background(Req r, User u) {
		return u.backgroundBlob != null ? blobUrl(r, u.backgroundBlob) : r.base + "image/bg/" + u.uid + ".png";
	}

	static String blobUrl(Req r, String blobId) {
		Entities.Blob b = r.store.blobs.get(blobId);
		String ext = b != null && b.contentType != null && b.contentType.contains("png") ? ".png" : ".jpg";
		return r.base + "image/upload/" + blobId + ext;
	}

	static String albumCover(Req r, long albumId) {
		return r.base + "image/cover/a" + albumId + ".png";
	}

	static String trackCover(Req r, Track t) {
		if (t.coverBlob != null) {
			return blobUrl(r, t.coverBlob);
		}
		return t.albumId == 0 ? r.base + "image/cover/t" + t.id + ".png" : albumCover(r, t.albumId);
	}

	/**
	 * A new upload is answered as being processed (1) by the form that publishes it, and is ready
	 * (2) by the next time anyone looks at it.
	 */
	static int processState(Req r, Track t) {
		if (t.processState == 1) {
			t.processState = 2;
		}
		return t.processState;
	}

	/** Play address: 64 kbps or 32 kbps */
	static String playUrl(Req r, Track t, boolean high) {
		if (t.audioBlob != null) {
			return r.base + "audio/upload/" + t.audioBlob + (high ? "" : "?q=32");
		}
		return r.base + "audio/track/" + t.id + (high ? ".wav" : "_32.wav");
	}

	static String categoryCover(Req r, Category c) {
		return r.base + "image/category/" + c.id + ".png";
	}

	// ---- users ----

	static String nickname(Req r, long uid) {
		User u = r.store.users.get(uid);
		return u == null ? "" : u.nickname;
	}

	/** A user in the shape of the user-info models (counts as numbers) */
	static JSONObject user(Req r, User u) {
		JSONObject o = new JSONObject(true);
		long viewer = r.viewerUid();
		String logo = avatar(r, u);
		o.put("uid", u.uid);
		o.put("nickname", u.nickname);
		o.put("smallLogo", logo);
		o.put("middleLogo", logo);
		o.put("largeLogo", logo);
		o.put("mobileSmallLogo", logo);
		o.put("mobileMiddleLogo", logo);
		o.put("mobileLargeLogo", logo);
		o.put("avatarPath", logo);
		o.put("backgroundLogo", background(r, u));
		o.put("personDescribe", u.intro);
		o.put("personalSignature", u.intro);
		o.put("intro", u.intro);
		o.put("ptitle", u.ptitle);
		o.put("isVerified", u.verified);
		o.put("isFollowed", viewer != 0 && r.store.follows(viewer, u.uid));
		o.put("tracks", r.store.tracksOf(u.uid, viewer).size());
		o.put("albums", r.store.albumsOf(u.uid).size());
		o.put("followers", r.store.followers(u.uid).size());
		o.put("followings", u.following.size());
		o.put("favorites", u.likes.size());
		o.put("zoneId", ownZone(r, u.uid));
		return o;
	}

	static long ownZone(Req r, long uid) {
		for (Entities.Zone z : r.store.zones.values()) {
			if (z.ownerUid == uid) {
				return z.id;
			}
		}
		return 0;
	}

	/** A user in the shape of the anchor-list models (counts named *Counts, a few latest tracks) */
	static JSONObject station(Req r, User u, int withTracks) {
		JSONObject o = new JSONObject(true);
		long viewer = r.viewerUid();
		String logo = avatar(r, u);
		boolean followed = viewer != 0 && r.store.follows(viewer, u.uid);
		List<Track> ts = r.store.tracksOf(u.uid, viewer);
		int fans = r.store.followers(u.uid).size();
		o.put("uid", u.uid);
		o.put("nickname", u.nickname);
		o.put("smallLogo", logo);
		o.put("largeLogo", logo);
		o.put("smallPic", logo);
		o.put("user_cover_path_290", logo);
		o.put("personDescribe", u.intro);
		o.put("intro", u.intro);
		o.put("isVerified", u.verified);
		o.put("isFollowed", followed);
		o.put("is_follow", followed);
		o.put("followersCounts", fans);
		o.put("followers_counts", fans);
		o.put("tracksCounts", ts.size());
		o.put("tracks_counts", ts.size());
		JSONArray list = new JSONArray();
		for (int i = 0; i < ts.size() && i < withTracks; i++) {
			list.add(item(r, ts.get(i)));
		}
		o.put("tracks", list);
		return o;
	}

	// ---- tracks ----

	/** A track in the shape of the models keyed by "trackId" */
	static JSONObject track(Req r, Track t) {
		JSONObject o = new JSONObject(true);
		long viewer = r.viewerUid();
		User owner = r.store.users.get(t.uid);
		Album a = r.store.albums.get(t.albumId);
		Category c = r.store.category(t.categoryId);
		int likes = r.store.likes(t.id);
		int comments = r.store.commentCount(t.id);
		boolean liked = viewer != 0 && r.store.users.get(viewer).likes.containsKey(t.id);
		boolean relayed = viewer != 0 && r.store.relayed(viewer, t.id);
		String cover = trackCover(r, t);
		o.put("trackId", t.id);
		o.put("title", t.title);
		o.put("intro", t.intro);
		o.put("tags", t.tags);
		o.put("lyric", t.lyric);
		o.put("categoryId", t.categoryId);
		o.put("categoryName", c == null ? "" : c.title);
		o.put("playUrl32", playUrl(r, t, false));
		o.put("playUrl64", playUrl(r, t, true));
		o.put("playPath32", playUrl(r, t, false));
		o.put("playPath64", playUrl(r, t, true));
		o.put("downloadUrl", playUrl(r, t, true));
		o.put("coverSmall", cover);
		o.put("coverLarge", cover);
		o.put("coverPath", cover);
		o.put("duration", t.duration);
		o.put("createdAt", t.createdAt);
		o.put("create_at", t.createdAt);
		o.put("updatedAt", t.updatedAt);
		o.put("uid", t.uid);
		o.put("nickname", owner == null ? "" : owner.nickname);
		o.put("smallLogo", owner == null ? "" : avatar(r, owner));
		o.put("userCoverPath", owner == null ? "" : avatar(r, owner));
		o.put("albumId", t.albumId);
		o.put("albumTitle", a == null ? "" : a.title);
		o.put("albumName", a == null ? "" : a.title);
		o.put("albumImage", albumCover(r, t.albumId));
		o.put("albumCoverPath", albumCover(r, t.albumId));
		o.put("orderNum", a == null ? 0 : a.tracks.indexOf(t.id) + 1);
		o.put("playtimes", t.plays);
		o.put("playTimes", t.plays);
		o.put("plays_counts", t.plays);
		o.put("likes", likes);
		o.put("favorites_counts", likes);
		o.put("comments", comments);
		o.put("comments_counts", comments);
		o.put("shares", t.shares);
		o.put("shares_counts", t.shares);
		o.put("isLike", liked);
		o.put("is_favorited", liked);
		o.put("isRelay", relayed);
		o.put("isPublic", t.isPublic);
		o.put("userSource", t.userSource);
		o.put("user_source", t.userSource);
		o.put("processState", processState(r, t));
		o.put("status", t.processState);
		o.put("opType", 1);
		o.put("activityId", t.activityId);
		Entities.Activity act = r.store.activities.get(t.activityId);
		o.put("activityName", act == null ? "" : act.title);
		return o;
	}

	/** A track in the shape of the list models keyed by "id" */
	static JSONObject item(Req r, Track t) {
		JSONObject o = new JSONObject(true);
		long viewer = r.viewerUid();
		User owner = r.store.users.get(t.uid);
		Album a = r.store.albums.get(t.albumId);
		int likes = r.store.likes(t.id);
		int comments = r.store.commentCount(t.id);
		boolean liked = viewer != 0 && r.store.users.get(viewer).likes.containsKey(t.id);
		boolean relayed = viewer != 0 && r.store.relayed(viewer, t.id);
		String cover = trackCover(r, t);
		String logo = owner == null ? "" : avatar(r, owner);
		o.put("id", t.id);
		o.put("trackId", t.id);
		o.put("title", t.title);
		o.put("coverSmall", cover);
		o.put("coverWebSmall", cover);
		o.put("coverLarge", cover);
		o.put("cover_path", cover);
		o.put("duration", t.duration);
		o.put("createdAt", t.createdAt);
		o.put("created_at", t.createdAt);
		o.put("updated_at", t.updatedAt);
		o.put("uid", t.uid);
		o.put("nickname", owner == null ? "" : owner.nickname);
		o.put("smallLogo", logo);
		o.put("avatar_path", logo);
		o.put("playsCounts", t.plays);
		o.put("plays_counts", t.plays);
		o.put("count_play", t.plays);
		o.put("commentsCounts", comments);
		o.put("comments_counts", comments);
		o.put("count_comment", comments);
		o.put("favoritesCounts", likes);
		o.put("favorites_counts", likes);
		o.put("count_like", likes);
		o.put("sharesCounts", t.shares);
		o.put("count_share", t.shares);
		o.put("isFavorite", liked);
		o.put("is_favorited", liked);
		o.put("is_like", liked);
		o.put("isRelay", relayed);
		o.put("playPath32", playUrl(r, t, false));
		o.put("playPath64", playUrl(r, t, true));
		o.put("play_path_32", playUrl(r, t, false));
		o.put("play_path_64", playUrl(r, t, true));
		o.put("userSource", t.userSource);
		o.put("user_source", t.userSource);
		o.put("album_id", t.albumId);
		o.put("album_title", a == null ? "" : a.title);
		o.put("album_cover_path", albumCover(r, t.albumId));
		o.put("album_cover_path_86", albumCover(r, t.albumId));
		o.put("order_num", a == null ? 0 : a.tracks.indexOf(t.id) + 1);
		return o;
	}

	// ---- albums ----

	/** An album in the shape of the models keyed by "albumId" */
	static JSONObject album(Req r, Album a) {
		JSONObject o = new JSONObject(true);
		long viewer = r.viewerUid();
		User owner = r.store.users.get(a.uid);
		List<Track> ts = r.store.albumTracks(a);
		String cover = albumCover(r, a.id);
		boolean fav = viewer != 0 && r.store.users.get(viewer).subscriptions.containsKey(a.id);
		o.put("albumId", a.id);
		o.put("id", a.id);
		o.put("title", a.title);
		o.put("intro", a.intro);
		o.put("tags", join(a.tags));
		o.put("coverSmall", cover);
		o.put("coverLarge", cover);
		o.put("coverWebLarge", cover);
		o.put("coverPath", cover);
		o.put("categoryId", a.categoryId);
		o.put("uid", a.uid);
		o.put("nickname", owner == null ? "" : owner.nickname);
		o.put("avatarPath", owner == null ? "" : avatar(r, owner));
		o.put("isVerified", owner != null && owner.verified);
		o.put("isFavorite", fav);
		o.put("createdAt", a.createdAt);
		o.put("updatedAt", a.updatedAt);
		o.put("lastUptrackAt", a.updatedAt);
		o.put("status", a.serialState);
		o.put("serialState", a.serialState);
		o.put("hasNew", viewer != 0 && fav && r.store.users.get(viewer).subscriptions.get(a.id) < a.updatedAt);
		o.put("playTimes", r.store.albumPlays(a));
		o.put("tracks", ts.size());
		o.put("shares", a.shares);
		o.put("zoneId", ownZone(r, a.uid));
		return o;
	}

	/** An album in the shape of the list models keyed by "id" (and the older snake_case ones) */
	static JSONObject albumItem(Req r, Album a) {
		JSONObject o = new JSONObject(true);
		long viewer = r.viewerUid();
		User owner = r.store.users.get(a.uid);
		String cover = albumCover(r, a.id);
		boolean fav = viewer != 0 && r.store.users.get(viewer).subscriptions.containsKey(a.id);
		int plays = r.store.albumPlays(a);
		int count = r.store.albumTracks(a).size();
		o.put("id", a.id);
		o.put("albumId", a.id);
		o.put("album_id", a.id);
		o.put("title", a.title);
		o.put("album_title", a.title);
		o.put("intro", a.intro);
		o.put("short_intro", a.intro);
		o.put("tags", join(a.tags));
		o.put("albumCoverUrl290", cover);
		o.put("album_cover_path_290", cover);
		o.put("cover_path", cover);
		o.put("cover_url_small", cover);
		o.put("coverSmall", cover);
		o.put("category_id", a.categoryId);
		o.put("uid", a.uid);
		o.put("album_uid", a.uid);
		o.put("nickname", owner == null ? "" : owner.nickname);
		o.put("avatar_path", owner == null ? "" : avatar(r, owner));
		o.put("smallLogo", owner == null ? "" : avatar(r, owner));
		o.put("personDescribe", owner == null ? "" : owner.intro);
		o.put("isVerified", owner != null && owner.verified);
		o.put("is_v", owner != null && owner.verified);
		o.put("isFollowed", viewer != 0 && r.store.follows(viewer, a.uid));
		o.put("followers", r.store.followers(a.uid).size());
		o.put("playsCounts", plays);
		o.put("plays_counts", plays);
		o.put("tracksCounts", count);
		o.put("tracks", count);
		o.put("lastUptrackAt", a.updatedAt);
		o.put("updatedAt", a.updatedAt);
		o.put("updated_at", a.updatedAt);
		o.put("created_at", a.createdAt);
		o.put("serialState", a.serialState);
		o.put("isFavorite", fav);
		o.put("is_favorite", fav);
		return o;
	}

	// ---- comments on tracks ----

	static JSONObject comment(Req r, Comment c) {
		JSONObject o = new JSONObject(true);
		User u = r.store.users.get(c.uid);
		Comment parent = c.parentId == 0 ? null : r.store.comments.get(c.parentId);
		o.put("id", c.id);
		o.put("trackId", c.trackId);
		o.put("track_id", c.trackId);
		o.put("uid", c.uid);
		o.put("nickname", u == null ? "" : u.nickname);
		o.put("smallHeader", u == null ? "" : avatar(r, u));
		o.put("content", c.content);
		o.put("createdAt", c.createdAt);
		o.put("updatedAt", c.createdAt);
		o.put("second", c.second);
		o.put("parentId", c.parentId);
		o.put("pNickName", parent == null ? "" : nickname(r, parent.uid));
		o.put("pContent", parent == null ? "" : parent.content);
		return o;
	}

	// ---- helpers ----

	static String join(List<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(p);
		}
		return sb.toString();
	}

	static JSONArray tracks(Req r, List<Track> ts) {
		JSONArray a = new JSONArray();
		for (Track t : ts) {
			a.add(track(r, t));
		}
		return a;
	}

	static JSONArray items(Req r, List<Track> ts) {
		JSONArray a = new JSONArray();
		for (Track t : ts) {
			a.add(item(r, t));
		}
		return a;
	}

	static JSONArray users(Req r, List<User> us) {
		JSONArray a = new JSONArray();
		for (User u : us) {
			a.add(user(r, u));
		}
		return a;
	}

	static <T> List<T> reversed(List<T> in) {
		List<T> out = new ArrayList<T>(in);
		Collections.reverse(out);
		return out;
	}
}
