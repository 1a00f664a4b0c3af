/*
 * The rest of the content server replacement: the version check, channel bindings, sharing to
 * bound third-party accounts and to activities, reports, the lazy-radio recommendations (under the
 * "ifm/" host), and the web pages the app opens (activities, help, share and invite pages).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import server.Entities.Activity;
import server.Entities.Album;
import server.Entities.Report;
import server.Entities.Track;
import server.Entities.User;

final class MiscApi {

	private final Store store;
	/** When each user's radio list last changed (a follow, a dislike) */
	private final java.util.Map<Long, Long> radioChanged = new java.util.HashMap<Long, Long>();

	MiscApi(Store store) {
		this.store = store;
	}

	void register(Router r) {
		r.any("mobile/version", this::version);
		r.get("download/{name}", this::appPackage);
		r.any("m/android_channel_binding", this::channelBinding);
		r.any("mobile/auth/{thirdpartyId}/feed", this::shareToThirdParty);
		r.any("mobile/activity/activity/share", this::shareActivity);
		r.any("mobile/activity/activitySoundVote/share", this::shareActivity);
		r.any("mobile/activity/activitySound/share", this::shareActivity);
		r.any("mobile/report/property", this::reportReasons);
		r.any("mobile/friendship/upload_contacts", this::uploadContacts);
		r.any("mobile/message/push/callback", this::pushCallback);
		r.any("mobile/report/create", this::report);
		r.any("ifm/ting/recommend/anchor", this::radioAnchors);
		r.any("ifm/ting/recommend/track_resources", this::radioTracks);
		r.any("ifm/ting/recommend/dislike", this::radioDislike);
		r.any("ifm/ting/recommend/is_update", this::radioIsUpdate);
		r.any("activity-web/activity", this::activityListPage);
		r.any("activity-web/activity/{activityId}", this::activityPage);
		r.any("activity-web/activity/{activityId}/detail/{trackId}", this::activityPage);
		r.any("college-web/blog", rq -> Pages.page("主播学院", "<p>录音小技巧：找一个安静的房间，手机离嘴一拳远。</p>"
				+ "<p>现在共有 " + anchors() + " 位主播在这里分享声音。</p>"));
		r.any("addv-web/intro", this::addvPage);
		r.any("ad/apps", this::appsPage);
		r.any("third/android/customhelper2.html", this::helpPage);
		r.any("share/track/{trackId}", this::shareTrackPage);
		r.any("share/album/{albumId}", this::shareAlbumPage);
		r.any("invite", this::invitePage);
	}

	// ---- version and channel ----

	/**
	 * GET: when the version the app sends (cookie "version", or "name_1.0(...)" in its user agent) is older than the
	 * latest, {version, download, forceUpdate (older than the oldest still supported)}; otherwise no
	 * version.
	 */
	private Object version(Req r) {
		String latest = store.seed.getString("latestVersion");
		String mine = r.cookies.get("version");
		if (mine == null || mine.isEmpty()) {
			String ua = r.headers.get("user-agent");
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("_([0-9][0-9.]*)\\(").matcher(ua == null ? "" : ua);
			if (m.find()) {
				mine = m.group(1);
			}
		}
		JSONObject o = Views.ok();
		if (mine != null && !mine.isEmpty() && compare(mine, latest) < 0) {
			o.put("version", latest);
			o.put("download", r.base + "download/app-" + latest + ".apk");
			o.put("forceUpdate", compare(mine, store.seed.getString("minVersion")) < 0);
		}
		o.put("latest", latest);
		return o;
	}

	/**
	 * GET download/app-<latest>.apk: the package of the latest version (a zip naming its version);
	 * download/<name>.apk: a bound partner app's (a zip naming it)
	 */
	private Object appPackage(Req r) throws java.io.IOException {
		String latest = store.seed.getString("latestVersion");
		boolean partner = isPartnerPackage(r.vars[0]);
		if (!partner && !("app-" + latest + ".apk").equals(r.vars[0])) {
			return Res.text(404, "no such package");
		}
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes);
		zip.putNextEntry(new java.util.zip.ZipEntry(partner ? "name" : "version"));
		zip.write((partner ? r.vars[0] : latest).getBytes("UTF-8"));
		zip.closeEntry();
		zip.close();
		return Res.bytes("application/vnd.android.package-archive", bytes.toByteArray());
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0;
			int q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return Integer.compare(p, q);
			}
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * GET [channel]: the partner app bound to the install channel, or, with none sent, to the device the app
	 * names (cookie "device"): {name, linkType, cover, link (its package, download/<name>.apk)}
	 */
	private Object channelBinding(Req r) {
		String channel = r.first("channel");
		if (channel.isEmpty() && r.cookies.containsKey("device")) {
			channel = r.cookies.get("device");
		}
		JSONObject bindings = store.seed.getJSONObject("channelBindings");
		JSONObject o = Views.ok();
		o.put("channel", channel);
		if (bindings != null && bindings.containsKey(channel)) {
			JSONObject app = (JSONObject) bindings.getJSONObject(channel).clone();
			app.put("cover", r.base + "image/partner/" + app.getString("name") + ".png");
			app.put("link", r.base + "download/" + app.getString("name") + ".apk");
			o.put("data", app);
		}
		return o;
	}

	private boolean isPartnerPackage(String file) {
		JSONObject bindings = store.seed.getJSONObject("channelBindings");
		for (String channel : bindings == null ? java.util.Collections.<String>emptySet() : bindings.keySet()) {
			if ((bindings.getJSONObject(channel).getString("name") + ".apk").equals(file)) {
				return true;
			}
		}
		return false;
	}

	// ---- sharing ----

	/** POST content, picUrl, thirdpartyName[, trackId / albumId / shareUid / specialId]: shares to a bound account */
	private Object shareToThirdParty(Req r) {
		User me = r.user();
		int tp = (int) r.var(0);
		if (!me.bindings.containsKey(tp)) {
			throw new ApiError(1, "请先绑定" + (tp >= 1 && tp <= 3 ? Store.THIRDPARTY_NAMES[tp] : "第三方") + "账号");
		}
		if (r.str("content").isEmpty()) {
			throw new ApiError(1, "分享内容不能为空");
		}
		countShare(r);
		return Views.ok("分享成功");
	}

	/** POST activityId[, trackId], content, thirdpartyName: shares an activity or a sound in it */
	private Object shareActivity(Req r) {
		r.user();
		Activity a = store.activities.get(r.lng("activityId"));
		if (a == null) {
			throw new ApiError(1, "活动不存在");
		}
		countShare(r);
		JSONObject o = Views.ok("分享成功");
		o.put("url", r.base + "activity-web/activity/" + a.id);
		return o;
	}

	private void countShare(Req r) {
		Track t = r.has("trackId") ? store.tracks.get(r.lng("trackId")) : null;
		if (t != null) {
			t.shares++;
		}
		Album a = r.has("albumId") ? store.albums.get(r.lng("albumId")) : null;
		if (a != null) {
			a.shares++;
		}
	}

	/** POST phones (comma-separated): keeps the address book; users with those phones become friends to follow */
	private Object uploadContacts(Req r) {
		User me = r.user();
		int found = 0;
		for (String p : r.str("phones").split(",")) {
			String phone = p.replaceAll("[^0-9]", "");
			if (phone.length() > 11) {
				phone = phone.substring(phone.length() - 11);
			}
			if (!phone.isEmpty() && me.contacts.add(phone)) {
				User u = store.userByAccount(phone);
				if (u != null && u != me) {
					found++;
				}
			}
		}
		JSONObject o = Views.ok();
		o.put("count", me.contacts.size());
		o.put("registered", found);
		return o;
	}

	/** POST messageType, nType: a push message was opened */
	private Object pushCallback(Req r) {
		pushOpened.add(r.str("nType") + ":" + r.str("messageType"));
		JSONObject o = Views.ok();
		o.put("opened", pushOpened.size());
		return o;
	}

	private final List<String> pushOpened = new ArrayList<String>();

	// ---- reports ----

	/** GET reportType (0 sound, 1 comment, 2 album, 3 zone post): the reasons to pick {data: [{id, title}]} */
	private Object reportReasons(Req r) {
		JSONArray reasons = store.seed.getJSONArray("reportReasons");
		int type = r.integer("reportType", 0);
		JSONArray data = new JSONArray();
		for (int i = 0; i < reasons.size(); i++) {
			JSONArray reason = reasons.getJSONArray(i);
			String types = reason.getString(1);
			if (types.contains(String.valueOf(type))) {
				JSONObject o = new JSONObject(true);
				o.put("id", i + 1);
				o.put("title", reason.getString(0));
				data.add(o);
			}
		}
		JSONObject o = Views.ok();
		o.put("data", data);
		return o;
	}

	/** POST reportType, reportPropertyId[, content], trackId / albumId / commentId */
	private Object report(Req r) {
		User me = r.user();
		int type = r.integer("reportType", 0);
		long target = type == 2 ? r.lng("albumId") : type == 1 ? r.lng("commentId") : r.lng("trackId");
		if (type == 2) {
			store.album(target);
		} else if (type == 1) {
			if (!store.comments.containsKey(target)) {
				throw new ApiError(1, "评论不存在");
			}
		} else {
			store.track(target);
		}
		int reason = r.integer("reportPropertyId", -1);
		JSONArray reasons = store.seed.getJSONArray("reportReasons");
		if (reason < 1 || reason > reasons.size()) {
			throw new ApiError(1, "请选择举报理由");
		}
		for (Report old : store.reports) {
			if (old.uid == me.uid && old.targetId == target && old.kind.equals("type" + type)) {
				throw new ApiError(1, "你已经举报过了");
			}
		}
		Report rep = new Report();
		rep.id = store.newId();
		rep.uid = me.uid;
		rep.kind = "type" + type;
		rep.targetId = target;
		rep.reason = reasons.getJSONArray(reason - 1).getString(0) + (r.has("content") ? "：" + r.str("content") : "");
		rep.createdAt = store.now();
		store.reports.add(rep);
		JSONObject o = Views.ok("举报成功");
		o.put("id", rep.id);
		return o;
	}

	// ---- lazy radio ----

	private static final String HTTP_DATE = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

	private static String httpDate(long t) {
		SimpleDateFormat f = new SimpleDateFormat(HTTP_DATE, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(new Date(t / 1000 * 1000));
	}

	private static long parseHttpDate(String s) {
		if (s == null || s.isEmpty()) {
			return -1;
		}
		SimpleDateFormat f = new SimpleDateFormat(HTTP_DATE, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			return f.parse(s).getTime();
		} catch (ParseException e) {
			return -1;
		}
	}

	/** When the user's radio list last changed: a new sound of an anchor in it, a follow, a dislike */
	private long radioModified(User me) {
		long t = store.startedAt;
		for (long uid : me.following.keySet()) {
			t = Math.max(t, me.following.get(uid));
		}
		for (Track tr : store.tracks.values()) {
			if (!tr.deleted && tr.isPublic) {
				t = Math.max(t, tr.createdAt);
			}
		}
		Long changed = radioChanged.get(me.uid);
		return changed == null ? t : Math.max(t, changed);
	}

	/** The radio's anchors: followed anchors (type 1) then popular ones (type 2), without disliked ones */
	private List<Object[]> radioList(User me) {
		List<Object[]> out = new ArrayList<Object[]>();
		for (User f : store.followings(me.uid)) {
			if (!me.dislikedAnchors.contains(f.uid) && !store.tracksOf(f.uid, me.uid).isEmpty()) {
				out.add(new Object[] {f, 1});
			}
		}
		List<User> popular = new ArrayList<User>();
		for (User u : store.users.values()) {
			if (u.isAnchor() && u.uid != me.uid && !me.following.containsKey(u.uid) && !me.dislikedAnchors.contains(u.uid)
					&& !store.tracksOf(u.uid, me.uid).isEmpty()) {
				popular.add(u);
			}
		}
		Collections.sort(popular, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return Integer.compare(store.followers(b.uid).size(), store.followers(a.uid).size());
			}
		});
		for (User u : Views.page(popular, 1, 10)) {
			out.add(new Object[] {u, 2});
		}
		return out;
	}

	private JSONObject radioTrack(Req r, Track t) {
		JSONObject o = new JSONObject(true);
		o.put("trackId", t.id);
		o.put("title", t.title);
		o.put("coverLarge", Views.trackCover(r, t));
		o.put("playPath32", Views.playUrl(r, t, false));
		o.put("playPath64", Views.playUrl(r, t, true));
		o.put("uid", t.uid);
		o.put("duration", (long) t.duration);
		o.put("anchorType", t.userSource);
		return o;
	}

	/**
	 * GET [token], If-Modified-Since: the anchors to listen to {data: [{trackUid, recommendType,
	 * anchorInfo}]} with Last-Modified; 304 when nothing changed since.
	 */
	private Object radioAnchors(Req r) {
		User me = r.user();
		long modified = radioModified(me);
		long since = parseHttpDate(r.headers.get("if-modified-since"));
		if (since >= 0 && modified / 1000 <= since / 1000) {
			return Res.status(304).header("Last-Modified", httpDate(modified));
		}
		JSONArray data = new JSONArray();
		for (Object[] e : radioList(me)) {
			User u = (User) e[0];
			List<Track> ts = store.tracksOf(u.uid, me.uid);
			JSONObject info = new JSONObject(true);
			info.put("uid", u.uid);
			info.put("nickname", u.nickname);
			info.put("ptitle", u.ptitle);
			info.put("personalSignature", u.intro);
			info.put("isVerified", u.verified);
			info.put("isFollowed", me.following.containsKey(u.uid));
			info.put("followers", store.followers(u.uid).size());
			info.put("followings", u.following.size());
			info.put("tracks", ts.size());
			info.put("lastTrack", radioTrack(r, ts.get(0)));
			long heard = 0;
			int position = 0;
			for (int i = 0; i < ts.size(); i++) {
				Long when = me.listened.get(ts.get(i).id);
				if (when != null && when > heard) {
					heard = when;
					position = i;
				}
			}
			info.put("historyPosition", position);
			info.put("historyTime", heard);
			JSONObject a = new JSONObject(true);
			a.put("trackUid", u.uid);
			a.put("recommendType", e[1]);
			a.put("anchorInfo", info);
			data.add(a);
		}
		JSONObject o = Views.ok();
		o.put("data", data);
		o.put("list", data);
		Res res = Res.json(o);
		res.header("Last-Modified", httpDate(modified));
		return res;
	}

	/** GET trackUid: the anchor's sounds, latest first {data: [sound]} */
	private Object radioTracks(Req r) {
		User me = r.user();
		User u = store.user(r.lng("trackUid"));
		JSONArray data = new JSONArray();
		for (Track t : Views.page(store.tracksOf(u.uid, me.uid), 1, r.pageSize(20))) {
			data.add(radioTrack(r, t));
		}
		JSONObject o = Views.ok();
		o.put("trackUid", u.uid);
		o.put("data", data);
		o.put("list", data);
		return o;
	}

	/** GET trackUid, type: takes the anchor off the user's radio */
	private Object radioDislike(Req r) {
		User me = r.user();
		User u = store.user(r.lng("trackUid"));
		me.dislikedAnchors.add(u.uid);
		radioChanged.put(me.uid, store.now());
		return Views.ok("不再推荐");
	}

	/** GET, If-Modified-Since: whether the radio list changed since {isUpdate}; 304 when not */
	private Object radioIsUpdate(Req r) {
		User me = r.user();
		long modified = radioModified(me);
		long since = parseHttpDate(r.headers.get("if-modified-since"));
		if (since >= 0 && modified / 1000 <= since / 1000) {
			return Res.status(304).header("Last-Modified", httpDate(modified));
		}
		JSONObject o = Views.ok();
		o.put("isUpdate", true);
		Res res = Res.json(o);
		res.header("Last-Modified", httpDate(modified));
		return res;
	}

	// ---- web pages ----

	private int anchors() {
		int n = 0;
		for (User u : store.users.values()) {
			if (u.isAnchor()) {
				n++;
			}
		}
		return n;
	}

	/** The activities, each linking to its own page. */
	private Object activityListPage(Req r) {
		StringBuilder sb = new StringBuilder("<ul>");
		for (Activity a : store.activities.values()) {
			sb.append("<li><a href=\"").append(r.base).append("activity-web/activity/").append(a.id).append("\">")
					.append(Pages.esc(a.title)).append("</a>：").append(Pages.esc(a.intro)).append("</li>");
		}
		return Pages.page("热门活动", sb.append("</ul>").toString());
	}

	/** The recommended apps of the data set. */
	private Object appsPage(Req r) {
		StringBuilder sb = new StringBuilder("<ul>");
		com.alibaba.fastjson.JSONArray apps = store.seed.getJSONArray("apps");
		for (int i = 0; apps != null && i < apps.size(); i++) {
			sb.append("<li><b>").append(Pages.esc(apps.getJSONObject(i).getString("name"))).append("</b> ")
					.append(Pages.esc(apps.getJSONObject(i).getString("description"))).append("</li>");
		}
		return Pages.page("应用推荐", sb.append("</ul>").toString());
	}

	private Object activityPage(Req r) {
		Activity a = store.activities.get(r.var(0));
		if (a == null) {
			return Pages.page("活动", "<p>活动不存在。</p>");
		}
		StringBuilder sb = new StringBuilder("<p>").append(Pages.esc(a.intro)).append("</p><ol>");
		List<Track> ts = new ArrayList<Track>();
		for (Track t : store.tracks.values()) {
			if (t.activityId == a.id && !t.deleted && t.isPublic) {
				ts.add(t);
			}
		}
		Collections.sort(ts, Sorts.TRACK_HOT);
		long focus = r.vars.length > 1 ? r.var(1) : 0;
		for (Track t : ts) {
			sb.append(t.id == focus ? "<li><b>" : "<li>").append(Pages.esc(t.title)).append(" — ")
					.append(Pages.esc(Views.nickname(r, t.uid))).append("，播放 ").append(t.plays)
					.append(t.id == focus ? "</b></li>" : "</li>");
		}
		return Pages.page(a.title, sb.append("</ol>").toString());
	}

	private Object addvPage(Req r) {
		User me = r.viewer();
		String state = me == null ? "登录后可以申请认证。"
				: me.verified ? "你已经是认证主播了。" : "你现在有 " + store.followers(me.uid).size() + " 位粉丝、"
						+ store.tracksOf(me.uid, me.uid).size() + " 条声音，粉丝满1000即可申请加V认证。";
		return Pages.page("加V认证", "<p>" + Pages.esc(state) + "</p>");
	}

	private Object helpPage(Req r) {
		StringBuilder sb = new StringBuilder("<p>不登录也可以收听，登录后可以：</p><ul>");
		sb.append("<li>订阅专辑，收到更新提醒</li><li>关注主播，查看新鲜事</li><li>录音并上传声音</li><li>评论、私信与加入圈子</li></ul>");
		sb.append("<p>现有 ").append(store.albums.size()).append(" 个专辑、").append(anchors()).append(" 位主播。</p>");
		return Pages.page("登录后可以做什么", sb.toString());
	}

	private Object shareTrackPage(Req r) {
		Track t = store.track(r.var(0));
		return Pages.page(t.title, "<p>主播：" + Pages.esc(Views.nickname(r, t.uid)) + "</p><p>" + Pages.esc(t.intro)
				+ "</p><audio controls src=\"" + Views.playUrl(r, t, true) + "\"></audio>");
	}

	private Object shareAlbumPage(Req r) {
		Album a = store.album(r.var(0));
		StringBuilder sb = new StringBuilder("<p>").append(Pages.esc(a.intro)).append("</p><ol>");
		for (Track t : store.albumTracks(a)) {
			sb.append("<li>").append(Pages.esc(t.title)).append("</li>");
		}
		return Pages.page(a.title, sb.append("</ol>").toString());
	}

	private Object invitePage(Req r) {
		User from = store.users.get(r.lng("uid", 0));
		return Pages.page("一起来听", "<p>" + (from == null ? "" : Pages.esc(from.nickname) + " 邀请你来收听。")
				+ "这里有 " + store.albums.size() + " 个专辑等你发现。</p>");
	}
}
