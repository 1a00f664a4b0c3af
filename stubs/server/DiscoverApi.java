/*
 * Discovery on the content server replacement: the discover page (banners, categories, recommended
 * albums, subjects, hot sounds), category tags and menus, the album, sound and anchor lists with
 * their filters and sorts, banner and subject lists, search with suggestions, and alarm sounds.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import server.Entities.Album;
import server.Entities.Category;
import server.Entities.Focus;
import server.Entities.Subject;
import server.Entities.Track;
import server.Entities.User;

final class DiscoverApi {

	private final Store store;

	DiscoverApi(Store store) {
		this.store = store;
	}

	void register(Router r) {
		r.any("m/super_explore_index", this::exploreIndex);
		r.any("m/super_explore_index2", this::exploreIndex);
		r.any("m/index_hotsounds", this::hotSounds);
		r.any("m/focus_image", this::focusImages);
		r.any("m/category_focus_image", this::categoryFocusImages);
		r.any("mobile/category/sound", this::categories);
		r.any("m/category_tag_list", this::categoryTags);
		r.any("m/category_menu", this::categoryMenu);
		r.any("m/explore_album_list", this::exploreAlbums);
		r.any("m/explore_track_list", this::exploreTracks);
		r.any("m/explore_user_index", this::exploreUserIndex);
		r.any("m/explore_user_list", this::exploreUsers);
		r.any("m/ca/category_album_list", this::categoryAlbums);
		r.any("m/ca/category_track_list", this::categoryTracks);
		r.any("m/ca/category_user_list", this::categoryUsers);
		r.any("m/category_track_list", this::guideAlbums);
		r.any("m/focus_list", this::focusList);
		r.any("m/focus/{id}/clicked", this::focusClicked);
		r.any("m/prelisten", this::prelisten);
		r.any("m/subject_list", this::subjectList);
		r.any("m/subject_detail", this::subjectDetail);
		r.any("m/subject/{subjectId}/{id}/clicked", this::subjectClicked);
		r.any("s/mobile/search", this::search);
		r.any("s/search/suggest", this::suggest);
		r.any("m/special_tag", this::specialTagPage);
		r.any("m/alarm_clock", this::alarmSounds);
	}

	// ---- the discover page ----

	/**
	 * GET: the discover page in sections, each with its own ret: focusImages {list}, categories
	 * {data}, recommendAlbums {list}, subjects {moduleTitle, list}, latest_special, latest_activity
	 * (when includeActivity).
	 */
	private Object exploreIndex(Req r) {
		JSONObject o = Views.ok();
		JSONObject focus = Views.ok();
		focus.put("list", focusArray(r, new ArrayList<Focus>(store.focus.values())));
		o.put("focusImages", focus);
		JSONObject cats = Views.ok();
		cats.put("data", categoryArray(r));
		o.put("categories", cats);
		List<Album> albums = new ArrayList<Album>(store.albums.values());
		Collections.sort(albums, byPlays());
		JSONArray rec = new JSONArray();
		for (Album a : Views.page(albums, 1, 3)) {
			rec.add(Views.albumItem(r, a));
		}
		JSONObject recommend = Views.ok();
		recommend.put("list", rec);
		o.put("recommendAlbums", recommend);
		List<Subject> subs = latestSubjects();
		JSONObject subjects = Views.ok();
		subjects.put("moduleTitle", "精选专题");
		JSONArray sl = new JSONArray();
		for (Subject s : Views.page(subs, 1, 3)) {
			sl.add(subject(r, s));
		}
		subjects.put("list", sl);
		subjects.put("count", subs.size());
		o.put("subjects", subjects);
		if (!subs.isEmpty()) {
			JSONObject latest = subject(r, subs.get(0));
			latest.put("isHot", subs.get(0).releasedAt > store.startedAt - 3 * Store.DAY);
			o.put("latest_special", latest);
		}
		if (!"false".equals(r.str("includeActivity", "true")) && !store.activities.isEmpty()) {
			Entities.Activity act = store.activities.values().iterator().next();
			JSONObject a = new JSONObject(true);
			a.put("id", act.id);
			a.put("title", act.title);
			a.put("intro", act.intro);
			a.put("coverPathSmall", r.base + "image/focus/act" + act.id + ".png");
			a.put("url", r.base + "activity-web/activity/" + act.id);
			a.put("isHot", true);
			o.put("latest_activity", a);
		}
		return o;
	}

	/** GET: per category, its most played sounds: {list: [{id, name, title, sounds}]} */
	private Object hotSounds(Req r) {
		JSONArray list = new JSONArray();
		for (Category c : store.categories) {
			List<Track> ts = tracksIn(c, null);
			Collections.sort(ts, Sorts.TRACK_HOT);
			JSONObject g = new JSONObject(true);
			g.put("id", c.id);
			g.put("name", c.name);
			g.put("title", c.title);
			g.put("sounds", Views.items(r, Views.page(ts, 1, 3)));
			list.add(g);
		}
		JSONObject o = Views.ok();
		o.put("list", list);
		o.put("data", list);
		return o;
	}

	private JSONArray focusArray(Req r, List<Focus> fs) {
		JSONArray a = new JSONArray();
		for (Focus f : fs) {
			a.add(focus(r, f));
		}
		return a;
	}

	/** A banner in both the camelCase and the snake_case naming */
	private JSONObject focus(Req r, Focus f) {
		JSONObject o = new JSONObject(true);
		o.put("id", f.id);
		o.put("type", f.type);
		o.put("pic", r.base + "image/focus/" + f.id + ".png");
		o.put("shortTitle", f.title);
		o.put("short_title", f.title);
		o.put("title", f.title);
		o.put("uid", f.uid);
		o.put("albumId", f.albumId);
		o.put("album_id", f.albumId);
		o.put("trackId", f.trackId);
		o.put("track_id", f.trackId);
		o.put("url", f.url == null ? "" : r.base + f.url);
		return o;
	}

	/** GET: the banners */
	private Object focusImages(Req r) {
		JSONObject o = Views.ok();
		o.put("list", focusArray(r, new ArrayList<Focus>(store.focus.values())));
		return o;
	}

	/** GET categoryId: banners of the category's most played albums */
	private Object categoryFocusImages(Req r) {
		Category c = category(r.first("categoryId", "category", "category_name"));
		JSONArray list = new JSONArray();
		if (c != null) {
			List<Album> albums = albumsIn(c, null);
			Collections.sort(albums, byPlays());
			for (Album a : Views.page(albums, 1, 3)) {
				JSONObject f = new JSONObject(true);
				f.put("id", a.id);
				f.put("type", 2);
				f.put("pic", r.base + "image/focus/a" + a.id + ".png");
				f.put("shortTitle", a.title);
				f.put("short_title", a.title);
				f.put("title", a.title);
				f.put("uid", a.uid);
				f.put("albumId", a.id);
				f.put("album_id", a.id);
				f.put("trackId", 0);
				f.put("track_id", 0);
				f.put("url", "");
				list.add(f);
			}
		}
		JSONObject o = Views.ok();
		o.put("list", list);
		return o;
	}

	private JSONArray categoryArray(Req r) {
		JSONArray a = new JSONArray();
		for (Category c : store.categories) {
			JSONObject o = new JSONObject(true);
			o.put("id", c.id);
			o.put("name", c.name);
			o.put("title", c.title);
			o.put("coverPath", Views.categoryCover(r, c));
			a.add(o);
		}
		return a;
	}

	/** GET: the categories {data: [{id, name, title, coverPath}]} */
	private Object categories(Req r) {
		JSONObject o = Views.ok();
		o.put("data", categoryArray(r));
		return o;
	}

	/** GET category, page, per_page: the category's tags {count, list: [{category_id, tname, cover_path}]} */
	private Object categoryTags(Req r) {
		Category c = category(r.first("category", "categoryId", "category_name"));
		if (c == null) {
			throw new ApiError(1, "分类不存在");
		}
		int page = r.page();
		int size = r.pageSize(100);
		JSONArray list = new JSONArray();
		for (String tag : Views.page(c.tags, page, size)) {
			JSONObject t = new JSONObject(true);
			t.put("category_id", c.id);
			t.put("tname", tag);
			t.put("cover_path", r.base + "image/category/" + c.id + "-" + Math.abs(tag.hashCode()) + ".png");
			list.add(t);
		}
		JSONObject o = Views.paged(list, c.tags.size(), page, size);
		boolean zones = false;
		for (Entities.Zone z : store.zones.values()) {
			User owner = store.users.get(z.ownerUid);
			zones |= owner != null && c.name.equals(owner.category);
		}
		o.put("hasRecommendedZones", zones);
		return o;
	}

	/** GET [type=user]: the filter menu {data: {category_list: [{name, title, tag_list}]}} */
	private Object categoryMenu(Req r) {
		boolean users = "user".equals(r.str("type"));
		JSONArray list = new JSONArray();
		JSONObject all = new JSONObject(true);
		all.put("name", "all");
		all.put("title", "全部");
		all.put("tag_list", new JSONArray());
		list.add(all);
		for (Category c : store.categories) {
			JSONObject m = new JSONObject(true);
			m.put("name", c.name);
			m.put("title", c.title);
			JSONArray tags = new JSONArray();
			if (!users) {
				tags.addAll(c.tags);
			}
			m.put("tag_list", tags);
			list.add(m);
		}
		JSONObject data = new JSONObject(true);
		data.put("category_list", list);
		JSONObject o = Views.ok();
		o.put("data", data);
		return o;
	}

	// ---- album, sound and anchor lists ----

	/**
	 * GET page, per_page, condition (hot, recent, classic), category_name, tag_name, status (0 all,
	 * 1 finished, 2 going on): {maxPageId, count, list: [album]}
	 */
	private Object exploreAlbums(Req r) {
		Category c = category(r.str("category_name", "all"));
		String tag = r.str("tag_name");
		if (c == null && tag != null && store.category(tag) != null) {
			// across all categories, a tag that names a category stands for that category
			c = store.category(tag);
			tag = null;
		}
		List<Album> albums = albumsIn(c, tag);
		int status = r.integer("status", 0);
		if (status == 1 || status == 2) {
			List<Album> keep = new ArrayList<Album>();
			for (Album a : albums) {
				if ((status == 1) == (a.serialState == 1)) {
					keep.add(a);
				}
			}
			albums = keep;
		}
		sortAlbums(albums, r.str("condition", "hot"));
		return albumPage(r, albums);
	}

	private Object albumPage(Req r, List<Album> albums) {
		int page = r.page();
		int size = r.pageSize(20);
		JSONArray list = new JSONArray();
		for (Album a : Views.page(albums, page, size)) {
			list.add(Views.albumItem(r, a));
		}
		return Views.paged(list, albums.size(), page, size);
	}

	private void sortAlbums(List<Album> albums, String condition) {
		if ("recent".equals(condition) || "new".equals(condition)) {
			Collections.sort(albums, Sorts.ALBUM_UPDATED);
		} else if ("classic".equals(condition)) {
			Collections.sort(albums, new Comparator<Album>() {
				@Override
				public int compare(Album a, Album b) {
					int d = Integer.compare(store.subscribers(b.id), store.subscribers(a.id));
					return d != 0 ? d : byPlays().compare(a, b);
				}
			});
		} else {
			Collections.sort(albums, byPlays());
		}
	}

	private Comparator<Album> byPlays() {
		return new Comparator<Album>() {
			@Override
			public int compare(Album a, Album b) {
				int d = Integer.compare(store.albumPlays(b), store.albumPlays(a));
				return d != 0 ? d : Long.compare(a.id, b.id);
			}
		};
	}

	/**
	 * POST page, per_page, condition (daily, hot, favorite, or zuixinshangchuan for the newest),
	 * category_name, tag_name: {count, list: [sound]}
	 */
	private Object exploreTracks(Req r) {
		Category c = category(r.str("category_name", "all"));
		List<Track> ts = tracksIn(c, r.str("tag_name"));
		sortTracks(ts, r.str("condition", "hot"));
		int page = r.page();
		int size = r.pageSize(15);
		return Views.paged(Views.items(r, Views.page(ts, page, size)), ts.size(), page, size);
	}

	private void sortTracks(List<Track> ts, String condition) {
		if ("favorite".equals(condition)) {
			Collections.sort(ts, new Comparator<Track>() {
				@Override
				public int compare(Track a, Track b) {
					int d = Integer.compare(store.likes(b.id), store.likes(a.id));
					return d != 0 ? d : Sorts.TRACK_HOT.compare(a, b);
				}
			});
		} else if ("daily".equals(condition)) {
			// played most among the sounds of the last week, then the rest
			final long since = store.startedAt - 7 * Store.DAY;
			Collections.sort(ts, new Comparator<Track>() {
				@Override
				public int compare(Track a, Track b) {
					boolean na = a.createdAt > since;
					boolean nb = b.createdAt > since;
					return na != nb ? (na ? -1 : 1) : Sorts.TRACK_HOT.compare(a, b);
				}
			});
		} else if ("zuixinshangchuan".equals(condition) || "recent".equals(condition) || "new".equals(condition)) {
			Collections.sort(ts, Sorts.TRACK_NEW);
		} else {
			Collections.sort(ts, Sorts.TRACK_HOT);
		}
	}

	/** GET page: anchors by category, three categories a page: {maxPageId, list: [{name, title, list}]} */
	private Object exploreUserIndex(Req r) {
		int page = r.page();
		int size = r.pageSize(3);
		JSONArray list = new JSONArray();
		for (Category c : Views.page(store.categories, page, size)) {
			List<User> us = anchorsIn(c);
			sortUsers(us, "hot");
			JSONObject g = new JSONObject(true);
			g.put("name", c.name);
			g.put("title", c.title);
			JSONArray members = new JSONArray();
			for (User u : Views.page(us, 1, 3)) {
				members.add(Views.station(r, u, 3));
			}
			g.put("list", members);
			list.add(g);
		}
		return Views.paged(list, store.categories.size(), page, size);
	}

	/**
	 * GET condition (hot, new), category_name, page, per_page: {count, maxPageId, list: [anchor]};
	 * with no page asked for, the anchors grouped by category: {list: [{title, list}]}.
	 */
	private Object exploreUsers(Req r) {
		if (!r.has("page") && !r.has("per_page")) {
			JSONArray groups = new JSONArray();
			for (Category c : store.categories) {
				List<User> us = anchorsIn(c);
				sortUsers(us, "hot");
				JSONObject g = new JSONObject(true);
				g.put("title", c.title);
				g.put("name", c.name);
				JSONArray members = new JSONArray();
				for (User u : Views.page(us, 1, 3)) {
					members.add(Views.station(r, u, 0));
				}
				g.put("list", members);
				groups.add(g);
			}
			JSONObject o = Views.ok();
			o.put("list", groups);
			return o;
		}
		return userPage(r, anchorsIn(category(r.str("category_name", "all"))), r.str("condition", "hot"), 20);
	}

	private Object userPage(Req r, List<User> us, String condition, int defSize) {
		sortUsers(us, condition);
		int page = r.page();
		int size = r.pageSize(defSize);
		JSONArray list = new JSONArray();
		for (User u : Views.page(us, page, size)) {
			list.add(Views.station(r, u, 3));
		}
		return Views.paged(list, us.size(), page, size);
	}

	private void sortUsers(List<User> us, String condition) {
		if ("new".equals(condition) || "xinjinbozhu".equals(condition)) {
			Collections.sort(us, new Comparator<User>() {
				@Override
				public int compare(User a, User b) {
					return Long.compare(b.createdAt, a.createdAt);
				}
			});
		} else {
			Collections.sort(us, new Comparator<User>() {
				@Override
				public int compare(User a, User b) {
					int d = Integer.compare(store.followers(b.uid).size(), store.followers(a.uid).size());
					return d != 0 ? d : Long.compare(a.uid, b.uid);
				}
			});
		}
	}

	/** GET page, per_page, category, tag: albums of a category {count, list} */
	private Object categoryAlbums(Req r) {
		Category c = category(r.str("category", "all"));
		List<Album> albums = albumsIn(c, r.str("tag"));
		sortAlbums(albums, r.str("condition", "hot"));
		return albumPage(r, albums);
	}

	/** GET category, tag, page, per_page[, condition]: sounds of a category {count, list} */
	private Object categoryTracks(Req r) {
		Category c = category(r.str("category", "all"));
		List<Track> ts = tracksIn(c, r.str("tag"));
		sortTracks(ts, r.str("condition", "hot"));
		int page = r.page();
		int size = r.pageSize(15);
		return Views.paged(Views.items(r, Views.page(ts, page, size)), ts.size(), page, size);
	}

	/** GET page, per_page, category[, condition=xinjinbozhu]: anchors of a category {count, list} */
	private Object categoryUsers(Req r) {
		return userPage(r, anchorsIn(category(r.str("category", "all"))), r.str("condition", "hot"), 16);
	}

	/**
	 * GET categoryIds (comma-separated), page, per_page: one album of each anchor of those
	 * categories, with the anchor, for the follow guide after registration {totalCount, mAlbumList}.
	 */
	private Object guideAlbums(Req r) {
		List<Long> ids = r.ids("categoryIds");
		List<Album> albums = new ArrayList<Album>();
		List<Long> seen = new ArrayList<Long>();
		List<Album> all = new ArrayList<Album>(store.albums.values());
		Collections.sort(all, byPlays());
		for (Album a : all) {
			User owner = store.users.get(a.uid);
			if (owner == null || !owner.isAnchor() || seen.contains(a.uid)) {
				continue;
			}
			if (ids.isEmpty() || ids.contains(a.categoryId)) {
				albums.add(a);
				seen.add(a.uid);
			}
		}
		int page = r.page();
		int size = r.pageSize(15);
		JSONArray list = new JSONArray();
		for (Album a : Views.page(albums, page, size)) {
			list.add(Views.albumItem(r, a));
		}
		JSONObject o = Views.paged(list, albums.size(), page, size);
		o.put("mAlbumList", list);
		return o;
	}

	// ---- banner lists ----

	/** GET id (a banner), type, page, per_page: the banner's anchors, albums or sounds */
	private Object focusList(Req r) {
		Focus f = store.focus.get(r.lng("id"));
		if (f == null) {
			throw new ApiError(1, "内容不存在");
		}
		int page = r.page();
		int size = r.pageSize(20);
		JSONArray list = new JSONArray();
		int total = 0;
		if (f.type == 5) {
			List<User> us = new ArrayList<User>();
			for (long uid : f.items) {
				us.add(store.users.get(uid));
			}
			sortUsers(us, "new");
			total = us.size();
			for (User u : Views.page(us, page, size)) {
				list.add(Views.station(r, u, 3));
			}
		} else if (f.type == 6) {
			List<Album> as = new ArrayList<Album>();
			for (long id : f.items) {
				as.add(store.albums.get(id));
			}
			sortAlbums(as, "hot");
			total = as.size();
			for (Album a : Views.page(as, page, size)) {
				list.add(Views.albumItem(r, a));
			}
		} else if (f.type == 7) {
			List<Track> ts = new ArrayList<Track>();
			for (long id : f.items) {
				Track t = store.tracks.get(id);
				if (t != null && !t.deleted) {
					ts.add(t);
				}
			}
			Collections.sort(ts, Sorts.TRACK_HOT);
			total = ts.size();
			list = Views.items(r, Views.page(ts, page, size));
		}
		JSONObject o = Views.paged(list, total, page, size);
		o.put("title", f.title);
		return o;
	}

	private Object focusClicked(Req r) {
		Focus f = store.focus.get(r.var(0));
		if (f == null) {
			throw new ApiError(1, "内容不存在");
		}
		f.clicks++;
		JSONObject o = Views.ok();
		o.put("clicks", f.clicks);
		return o;
	}

	/** GET uid: an anchor's latest sounds to listen to {list} */
	private Object prelisten(Req r) {
		User u = store.user(r.lng("uid"));
		List<Track> ts = store.tracksOf(u.uid, r.viewerUid());
		int size = r.pageSize(20);
		JSONObject o = Views.paged(Views.items(r, Views.page(ts, 1, size)), ts.size(), 1, size);
		o.put("nickname", u.nickname);
		return o;
	}

	// ---- subjects ----

	private List<Subject> latestSubjects() {
		List<Subject> subs = new ArrayList<Subject>(store.subjects.values());
		Collections.sort(subs, new Comparator<Subject>() {
			@Override
			public int compare(Subject a, Subject b) {
				return Long.compare(b.releasedAt, a.releasedAt);
			}
		});
		return subs;
	}

	private JSONObject subject(Req r, Subject s) {
		JSONObject o = new JSONObject(true);
		User u = store.users.get(s.uid);
		o.put("specialId", s.id);
		o.put("id", s.id);
		o.put("title", s.title);
		o.put("intro", s.intro);
		o.put("contentType", s.contentType);
		o.put("coverPathSmall", r.base + "image/focus/s" + s.id + ".png");
		o.put("coverPathBig", r.base + "image/focus/s" + s.id + ".png");
		o.put("releasedAt", s.releasedAt);
		o.put("uid", s.uid);
		o.put("nickname", u == null ? "" : u.nickname);
		o.put("smallLogo", u == null ? "" : Views.avatar(r, u));
		o.put("personalSignature", u == null ? "" : u.intro);
		o.put("isHot", s.clicks > 0 || s.releasedAt > store.startedAt - 3 * Store.DAY);
		return o;
	}

	/** GET page, per_page: subjects, latest first {count, moduleTitle, list} */
	private Object subjectList(Req r) {
		List<Subject> subs = latestSubjects();
		int page = r.page();
		int size = r.pageSize(10);
		JSONArray list = new JSONArray();
		for (Subject s : Views.page(subs, page, size)) {
			list.add(subject(r, s));
		}
		JSONObject o = Views.paged(list, subs.size(), page, size);
		o.put("moduleTitle", "精选专题");
		return o;
	}

	/** GET id: {info: subject, list: its albums (contentType 1) or sounds (2)} */
	private Object subjectDetail(Req r) {
		Subject s = store.subjects.get(r.lng("id"));
		if (s == null) {
			throw new ApiError(1, "专题不存在");
		}
		JSONArray list = new JSONArray();
		for (long id : s.items) {
			if (s.contentType == 1) {
				Album a = store.albums.get(id);
				if (a != null) {
					list.add(Views.albumItem(r, a));
				}
			} else {
				Track t = store.tracks.get(id);
				if (t != null && !t.deleted) {
					list.add(Views.item(r, t));
				}
			}
		}
		JSONObject o = Views.ok();
		o.put("info", subject(r, s));
		o.put("list", list);
		o.put("count", list.size());
		return o;
	}

	private Object subjectClicked(Req r) {
		Subject s = store.subjects.get(r.var(0));
		if (s == null) {
			throw new ApiError(1, "专题不存在");
		}
		s.clicks++;
		JSONObject o = Views.ok();
		o.put("clicks", s.clicks);
		return o;
	}

	private Object specialTagPage(Req r) {
		StringBuilder sb = new StringBuilder("<ul>");
		for (Category c : store.categories) {
			sb.append("<li>").append(Pages.esc(c.title)).append("：").append(Pages.esc(Views.join(c.tags))).append("</li>");
		}
		return Pages.page("特色标签", sb.append("</ul>").toString());
	}

	// ---- search ----

	/**
	 * POST condition (the words), scope (all, album, user, voice), page, per_page[, sort: recent,
	 * play, fans, voice]: for "all" {album, user, track} each {numFound, start, docs}, otherwise
	 * {response: {numFound, start, docs}}.
	 */
	private Object search(Req r) {
		String q = r.first("condition", "kw", "keywords").toLowerCase(Locale.ROOT);
		String scope = r.str("scope", "all");
		String sort = r.str("sort");
		int page = r.page();
		int size = r.pageSize("all".equals(scope) ? 3 : 20);
		List<Album> albums = new ArrayList<Album>();
		for (Album a : store.albums.values()) {
			if (matches(q, a.title, a.intro, Views.join(a.tags), Views.nickname(r, a.uid))) {
				albums.add(a);
			}
		}
		if ("recent".equals(sort)) {
			Collections.sort(albums, Sorts.ALBUM_UPDATED);
		} else if ("play".equals(sort)) {
			Collections.sort(albums, byPlays());
		}
		List<User> users = new ArrayList<User>();
		for (User u : store.users.values()) {
			if (matches(q, u.nickname, u.intro)) {
				users.add(u);
			}
		}
		if ("fans".equals(sort)) {
			sortUsers(users, "hot");
		} else if ("voice".equals(sort)) {
			Collections.sort(users, new Comparator<User>() {
				@Override
				public int compare(User a, User b) {
					return Integer.compare(store.tracksOf(b.uid, 0).size(), store.tracksOf(a.uid, 0).size());
				}
			});
		}
		List<Track> tracks = new ArrayList<Track>();
		for (Track t : store.tracks.values()) {
			if (!t.deleted && t.isPublic && matches(q, t.title, t.tags, Views.nickname(r, t.uid))) {
				tracks.add(t);
			}
		}
		if ("recent".equals(sort)) {
			Collections.sort(tracks, Sorts.TRACK_NEW);
		} else if ("play".equals(sort)) {
			Collections.sort(tracks, Sorts.TRACK_HOT);
		}
		JSONObject o = Views.ok();
		if ("all".equals(scope)) {
			o.put("album", section(albumDocs(r, Views.page(albums, page, size)), albums.size(), page, size));
			o.put("user", section(userDocs(r, Views.page(users, page, size)), users.size(), page, size));
			o.put("track", section(Views.items(r, Views.page(tracks, page, size)), tracks.size(), page, size));
		} else if ("album".equals(scope)) {
			o.put("response", section(albumDocs(r, Views.page(albums, page, size)), albums.size(), page, size));
		} else if ("user".equals(scope)) {
			o.put("response", section(userDocs(r, Views.page(users, page, size)), users.size(), page, size));
		} else {
			o.put("response", section(Views.items(r, Views.page(tracks, page, size)), tracks.size(), page, size));
		}
		return o;
	}

	private JSONArray albumDocs(Req r, List<Album> as) {
		JSONArray a = new JSONArray();
		for (Album al : as) {
			a.add(Views.albumItem(r, al));
		}
		return a;
	}

	private JSONArray userDocs(Req r, List<User> us) {
		JSONArray a = new JSONArray();
		for (User u : us) {
			a.add(Views.station(r, u, 0));
		}
		return a;
	}

	private static JSONObject section(JSONArray docs, int total, int page, int size) {
		JSONObject o = new JSONObject(true);
		o.put("numFound", total);
		o.put("start", (page - 1) * size);
		o.put("docs", docs);
		return o;
	}

	private static boolean matches(String q, String... fields) {
		if (q.isEmpty()) {
			return false;
		}
		for (String f : fields) {
			if (f != null && f.toLowerCase(Locale.ROOT).contains(q)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * POST keywords, scope: suggestions {list: [{id, title, type}]}; type is "album", "user" or
	 * "sound" for a thing to open, or the scope for a word to search.
	 */
	private Object suggest(Req r) {
		String q = r.first("keywords", "condition", "kw").toLowerCase(Locale.ROOT);
		String scope = r.str("scope", "all");
		JSONArray list = new JSONArray();
		if (!q.isEmpty()) {
			List<String> words = new ArrayList<String>();
			for (Category c : store.categories) {
				for (String t : c.tags) {
					if (t.toLowerCase(Locale.ROOT).contains(q) && !words.contains(t)) {
						words.add(t);
					}
				}
			}
			for (String w : Views.page(words, 1, 3)) {
				list.add(suggestion(0, w, scope));
			}
			if ("all".equals(scope) || "album".equals(scope)) {
				int n = 0;
				for (Album a : store.albums.values()) {
					if (n < 4 && matches(q, a.title)) {
						list.add(suggestion(a.id, a.title, "album"));
						n++;
					}
				}
			}
			if ("all".equals(scope) || "user".equals(scope)) {
				int n = 0;
				for (User u : store.users.values()) {
					if (n < 3 && matches(q, u.nickname)) {
						list.add(suggestion(u.uid, u.nickname, "user"));
						n++;
					}
				}
			}
			if ("all".equals(scope) || "sound".equals(scope) || "voice".equals(scope)) {
				int n = 0;
				for (Track t : store.tracks.values()) {
					if (n < 4 && !t.deleted && t.isPublic && matches(q, t.title)) {
						list.add(suggestion(t.id, t.title, "sound"));
						n++;
					}
				}
			}
		}
		JSONObject o = Views.ok();
		o.put("list", list);
		o.put("data", list);
		o.put("count", list.size());
		return o;
	}

	private static JSONObject suggestion(long id, String title, String type) {
		JSONObject o = new JSONObject(true);
		o.put("id", id);
		o.put("title", title);
		o.put("type", type);
		return o;
	}

	// ---- alarm sounds ----

	/** GET type (1 news, 2 music, 4 crosstalk)[, page]: alarm sounds {list: [{id, title, play_path_32, play_path_64}]} */
	private Object alarmSounds(Req r) {
		int type = r.integer("type", 1);
		List<Entities.Alarm> list = new ArrayList<Entities.Alarm>();
		for (Entities.Alarm a : store.alarms.values()) {
			if (a.type == type) {
				list.add(a);
			}
		}
		int page = r.page();
		int size = r.pageSize(20);
		JSONArray out = new JSONArray();
		for (Entities.Alarm a : Views.page(list, page, size)) {
			JSONObject o = new JSONObject(true);
			o.put("id", a.id);
			o.put("title", a.title);
			o.put("play_path_32", r.base + "audio/alarm/" + a.id + "_32.wav");
			o.put("play_path_64", r.base + "audio/alarm/" + a.id + ".wav");
			o.put("duration", Media.TONE_SECONDS);
			out.add(o);
		}
		return Views.paged(out, list.size(), page, size);
	}

	// ---- helpers ----

	/** A category by id, name or title; null for "all" or an unknown one */
	private Category category(String key) {
		if (key == null || key.isEmpty() || "all".equals(key) || "全部".equals(key)) {
			return null;
		}
		try {
			return store.category(Long.parseLong(key));
		} catch (NumberFormatException e) {
			return store.category(key);
		}
	}

	private List<Album> albumsIn(Category c, String tag) {
		List<Album> out = new ArrayList<Album>();
		for (Album a : store.albums.values()) {
			if ((c == null || a.categoryId == c.id) && (tag == null || tag.isEmpty() || "全部".equals(tag) || a.tags.contains(tag))
					&& !store.albumTracks(a).isEmpty()) {
				out.add(a);
			}
		}
		return out;
	}

	private List<Track> tracksIn(Category c, String tag) {
		List<Track> out = new ArrayList<Track>();
		for (Track t : store.tracks.values()) {
			if (!t.deleted && t.isPublic && (c == null || t.categoryId == c.id)
					&& (tag == null || tag.isEmpty() || "全部".equals(tag) || ("," + t.tags + ",").contains("," + tag + ","))) {
				out.add(t);
			}
		}
		return out;
	}

	private List<User> anchorsIn(Category c) {
		List<User> out = new ArrayList<User>();
		for (User u : store.users.values()) {
			if (u.isAnchor() && (c == null || c.name.equals(u.category)) && !store.tracksOf(u.uid, 0).isEmpty()) {
				out.add(u);
			}
		}
		return out;
	}
}
