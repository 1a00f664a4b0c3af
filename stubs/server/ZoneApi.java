/*
 * Zones on the content server replacement: zones (recommended, by category, the user's), joining
 * and leaving, posts with pictures, comments and replies in floors, deleting them, the replies the
 * user got, the hottest post, zone applications and reports. Paths under the zone host ("zone/")
 * and the zone management host ("zone-manage/").
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Entities.Post;
import server.Entities.Report;
import server.Entities.User;
import server.Entities.Zone;
import server.Entities.ZoneComment;

final class ZoneApi {

	private final Store store;

	ZoneApi(Store store) {
		this.store = store;
	}

	void register(Router r) {
		r.get("zone/v1/recommendedZones", this::recommendedZones);
		r.get("zone/v1/soundCategory/{categoryId}/recommendedZones", this::recommendedZones);
		r.get("zone/v1/recommendedPosts", this::recommendedPosts);
		r.get("zone/v1/hottestPosts/latest", this::hottestPost);
		r.get("zone/v1/zones", this::allZones);
		r.get("zone/v1/zones/{zoneId}", this::zone);
		r.get("zone/v1/me/zones", this::myZones);
		r.post("zone/v1/me/zones", this::join);
		r.delete("zone/v1/me/zones/{zoneId}", this::quit);
		r.get("zone/v1/posts", this::posts);
		r.post("zone/v1/posts", this::createPost);
		r.get("zone/v1/posts/{postId}", this::post);
		r.delete("zone/v1/posts/{postId}", this::deletePost);
		r.get("zone/v1/comments", this::comments);
		r.post("zone/v1/comments", rq -> createComment(rq, false));
		r.delete("zone/v1/comments/{commentId}", this::deleteComment);
		r.post("zone/v1/replies", rq -> createComment(rq, true));
		r.delete("zone/v1/replies/{commentId}", this::deleteComment);
		r.any("mobile/api1/zone/message/in", this::repliesToMe);
		r.post("zone-manage/v1/zoneRequests", this::applyForZone);
		r.any("zone-manage/v1/zoneRequests/status", this::applicationStatus);
		r.post("zone-manage/v1/reports", this::report);
		r.any("zone-web/create", this::createZonePage);
	}

	// ---- views ----

	private JSONObject poster(Req r, long uid) {
		User u = store.users.get(uid);
		JSONObject o = new JSONObject(true);
		o.put("uid", uid);
		o.put("nickname", u == null ? "" : u.nickname);
		o.put("smallLogo", u == null ? "" : Views.avatar(r, u));
		return o;
	}

	private JSONObject zoneJson(Req r, Zone z) {
		User me = r.viewer();
		JSONObject o = new JSONObject(true);
		o.put("id", z.id);
		o.put("displayName", z.name);
		o.put("description", z.description);
		o.put("imageUrl", r.base + "image/zone/" + z.id + ".png");
		o.put("numOfMembers", store.zoneMembers(z.id).size());
		o.put("numOfPosts", store.zonePosts(z.id).size());
		Long joined = me == null ? null : me.zones.get(z.id);
		o.put("timeline", joined != null ? joined : z.createdAt);
		o.put("owner", poster(r, z.ownerUid));
		JSONObject role = new JSONObject(true);
		boolean owner = me != null && me.uid == z.ownerUid;
		role.put("roleId", owner ? 1 : joined != null ? 3 : 0);
		role.put("isJoint", joined != null);
		role.put("permissions", owner ? 7 : joined != null ? 1 : 0);
		o.put("myZone", role);
		return o;
	}

	/** Each picture in three sizes, as the app reads them: small (list), middle (thread), original */
	private JSONArray images(Req r, List<String> ids) {
		JSONArray a = new JSONArray();
		for (String id : ids) {
			Entities.Blob blob = store.blobs.get(id);
			String url = blob != null ? Views.blobUrl(r, id) : r.base + "image/post/" + id + ".png";
			int[] size = blob != null ? pictureSize(blob.data) : Media.SIZES.get("post");
			JSONArray sizes = new JSONArray();
			for (int max : new int[] {100, 300, Integer.MAX_VALUE}) {
				int w = Math.min(size[0], max);
				JSONObject o = new JSONObject(true);
				o.put("imageUrl", url);
				o.put("width", w);
				o.put("height", size[0] == 0 ? 0 : (int) ((long) size[1] * w / size[0]));
				sizes.add(o);
			}
			a.add(sizes);
		}
		return a;
	}

	/** Width and height of an uploaded picture (a post picture's size when it cannot be read) */
	private static int[] pictureSize(byte[] data) {
		try {
			java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(data));
			if (image != null) {
				return new int[] {image.getWidth(), image.getHeight()};
			}
		} catch (java.io.IOException e) {
			// not a picture the JDK reads
		}
		return Media.SIZES.get("post");
	}

	private boolean canDelete(User me, long authorUid, long zoneId) {
		if (me == null) {
			return false;
		}
		Zone z = store.zones.get(zoneId);
		return me.uid == authorUid || (z != null && z.ownerUid == me.uid);
	}

	private JSONObject postJson(Req r, Post p) {
		JSONObject o = new JSONObject(true);
		o.put("id", p.id);
		o.put("zoneId", p.zoneId);
		o.put("isTop", p.top);
		o.put("topType", p.top ? 1 : 0);
		o.put("isPrime", p.prime);
		o.put("canBeDeleted", canDelete(r.viewer(), p.uid, p.zoneId));
		o.put("createdTime", p.createdAt);
		o.put("updatedTime", p.updatedAt);
		o.put("title", p.title);
		o.put("content", p.content);
		o.put("isContentIntact", true);
		o.put("numOfComments", store.postCommentCount(p.id));
		o.put("timeline", p.createdAt);
		o.put("poster", poster(r, p.uid));
		o.put("images", images(r, p.images));
		return o;
	}

	private JSONObject commentJson(Req r, ZoneComment c, boolean withParent) {
		Post p = store.posts.get(c.postId);
		JSONObject o = new JSONObject(true);
		o.put("id", c.id);
		o.put("canBeDeleted", canDelete(r.viewer(), c.uid, p == null ? 0 : p.zoneId));
		o.put("createdTime", c.createdAt);
		o.put("updatedTime", c.createdAt);
		o.put("content", c.content);
		o.put("numOfFloor", c.floor);
		o.put("numOfComments", c.groupId == 0 ? store.repliesOf(c.id).size() : 0);
		o.put("parentCommentId", c.parentId);
		o.put("groupId", c.groupId == 0 ? c.id : c.groupId);
		o.put("timeline", c.createdAt);
		o.put("poster", poster(r, c.uid));
		o.put("images", images(r, c.images));
		o.put("mainPost", false);
		o.put("isMainPost", false);
		o.put("title", p == null ? "" : p.title);
		Zone z = p == null ? null : store.zones.get(p.zoneId);
		o.put("zoneCreatorId", z == null ? 0 : z.ownerUid);
		if (withParent && c.parentId != 0 && store.zoneComments.containsKey(c.parentId)) {
			o.put("parentComment", commentJson(r, store.zoneComments.get(c.parentId), false));
		}
		return o;
	}

	private static JSONObject result(Object result) {
		JSONObject o = Views.ok();
		o.put("result", result);
		return o;
	}

	private Zone zone(long id) {
		Zone z = store.zones.get(id);
		if (z == null) {
			throw new ApiError(1, "圈子不存在");
		}
		return z;
	}

	private Post postOf(long id) {
		Post p = store.posts.get(id);
		if (p == null || p.deleted) {
			throw new ApiError(1, "帖子不存在或已被删除");
		}
		return p;
	}

	// ---- zones ----

	/** GET [timeline, maxSizeOfZones] (or under soundCategory/{id}): zones by members, those of the category first; the user's own zones are left out of the plain list */
	private Object recommendedZones(Req r) {
		final String cat = r.vars.length > 0 ? categoryName(r.var(0)) : null;
		User me = r.viewer();
		List<Zone> zs = new ArrayList<Zone>();
		for (Zone z : store.zones.values()) {
			User owner = store.users.get(z.ownerUid);
			if (cat == null && me != null && (me.zones.containsKey(z.id) || z.ownerUid == me.uid)) {
				// the zones the user is in are not recommended to him
				continue;
			}
			if (cat == null || (owner != null && cat.equals(owner.category))) {
				zs.add(z);
			}
		}
		Collections.sort(zs, new Comparator<Zone>() {
			@Override
			public int compare(Zone a, Zone b) {
				return Integer.compare(store.zoneMembers(b.id).size(), store.zoneMembers(a.id).size());
			}
		});
		JSONArray list = new JSONArray();
		for (Zone z : Views.page(zs, 1, r.integer("maxSizeOfZones", 20))) {
			list.add(zoneJson(r, z));
		}
		return result(list);
	}

	private String categoryName(long id) {
		Entities.Category c = store.category(id);
		return c == null ? "" : c.name;
	}

	private Object allZones(Req r) {
		JSONArray list = new JSONArray();
		for (Zone z : store.zones.values()) {
			list.add(zoneJson(r, z));
		}
		return result(list);
	}

	private Object zone(Req r) {
		return result(zoneJson(r, zone(r.var(0))));
	}

	/** GET timeline (0 for the newest), maxSizeOfZones: the zones the user joined, latest first */
	private Object myZones(Req r) {
		final User me = r.user();
		List<Zone> zs = new ArrayList<Zone>();
		for (long id : me.zones.keySet()) {
			if (store.zones.containsKey(id)) {
				zs.add(store.zones.get(id));
			}
		}
		Collections.sort(zs, new Comparator<Zone>() {
			@Override
			public int compare(Zone a, Zone b) {
				return Long.compare(me.zones.get(b.id), me.zones.get(a.id));
			}
		});
		long before = r.lng("timeline", 0);
		int size = r.integer("maxSizeOfZones", 20);
		JSONArray list = new JSONArray();
		for (Zone z : zs) {
			if ((before <= 0 || me.zones.get(z.id) < before) && list.size() < size) {
				list.add(zoneJson(r, z));
			}
		}
		return result(list);
	}

	/** POST zoneId: joins */
	private Object join(Req r) {
		User me = r.user();
		Zone z = zone(r.lng("zoneId"));
		if (me.zones.containsKey(z.id)) {
			throw new ApiError(1, "已经加入了这个圈子");
		}
		me.zones.put(z.id, store.now());
		return result(zoneJson(r, z));
	}

	/** DELETE /zoneId: leaves (the owner cannot) */
	private Object quit(Req r) {
		User me = r.user();
		Zone z = zone(r.var(0));
		if (z.ownerUid == me.uid) {
			throw new ApiError(1, "圈主不能退出自己的圈子");
		}
		if (me.zones.remove(z.id) == null) {
			throw new ApiError(1, "没有加入这个圈子");
		}
		return result(zoneJson(r, z));
	}

	// ---- posts ----

	/** GET zoneId, timeline (0 for the newest), maxSizeOfPosts: posts, pinned first on the first page */
	private Object posts(Req r) {
		Zone z = zone(r.lng("zoneId"));
		long before = r.lng("timeline", 0);
		int size = r.integer("maxSizeOfPosts", 30);
		List<Post> ps = store.zonePosts(z.id);
		JSONArray list = new JSONArray();
		if (before <= 0) {
			for (Post p : ps) {
				if (p.top) {
					list.add(postJson(r, p));
				}
			}
		}
		for (Post p : ps) {
			if (!p.top && (before <= 0 || p.createdAt < before) && list.size() < size) {
				list.add(postJson(r, p));
			}
		}
		return result(list);
	}

	/** POST zoneId, title, content[, imageIds]: a new post by a member */
	private Object createPost(Req r) {
		User me = r.user();
		Zone z = zone(r.lng("zoneId"));
		if (!me.zones.containsKey(z.id)) {
			throw new ApiError(1, "加入圈子后才能发帖");
		}
		String title = r.str("title");
		String content = r.str("content");
		if (title.isEmpty()) {
			throw new ApiError(1, "标题不能为空");
		}
		if (content.isEmpty() && r.ids("imageIds").isEmpty()) {
			throw new ApiError(1, "内容不能为空");
		}
		Post p = new Post();
		p.id = store.newId();
		p.zoneId = z.id;
		p.uid = me.uid;
		p.title = title;
		p.content = content;
		p.createdAt = store.now();
		p.updatedAt = p.createdAt;
		addImages(me, p.images, r);
		store.posts.put(p.id, p);
		return result(postJson(r, p));
	}

	private void addImages(User me, List<String> into, Req r) {
		for (long id : r.ids("imageIds")) {
			Entities.Blob b = store.blobs.get(String.valueOf(id));
			if (b == null || b.uid != me.uid) {
				throw new ApiError(1, "图片不存在，请重新上传");
			}
			into.add(b.id);
		}
	}

	private Object post(Req r) {
		return result(postJson(r, postOf(r.var(0))));
	}

	/** DELETE /postId: by its author or the zone owner */
	private Object deletePost(Req r) {
		User me = r.user();
		Post p = postOf(r.var(0));
		if (!canDelete(me, p.uid, p.zoneId)) {
			throw new ApiError(1, "没有删除权限");
		}
		p.deleted = true;
		return Views.ok("删除成功");
	}

	/** GET [maxSizeOfPosts]: prime posts, then those with the most comments, of zones the user has not joined first */
	private Object recommendedPosts(Req r) {
		final User me = r.viewer();
		List<Post> ps = new ArrayList<Post>();
		for (Post p : store.posts.values()) {
			if (!p.deleted) {
				ps.add(p);
			}
		}
		Collections.sort(ps, new Comparator<Post>() {
			@Override
			public int compare(Post a, Post b) {
				boolean ja = me != null && me.zones.containsKey(a.zoneId);
				boolean jb = me != null && me.zones.containsKey(b.zoneId);
				if (ja != jb) {
					return ja ? 1 : -1;
				}
				if (a.prime != b.prime) {
					return a.prime ? -1 : 1;
				}
				int d = Integer.compare(store.postCommentCount(b.id), store.postCommentCount(a.id));
				return d != 0 ? d : Long.compare(b.createdAt, a.createdAt);
			}
		});
		JSONArray list = new JSONArray();
		for (Post p : Views.page(ps, 1, r.integer("maxSizeOfPosts", 10))) {
			list.add(postJson(r, p));
		}
		return result(list);
	}

	/** GET: the post with the most comments */
	private Object hottestPost(Req r) {
		Post best = null;
		int bestCount = -1;
		for (Post p : store.posts.values()) {
			if (p.deleted) {
				continue;
			}
			int n = store.postCommentCount(p.id);
			if (n > bestCount || (n == bestCount && best != null && p.createdAt > best.createdAt)) {
				best = p;
				bestCount = n;
			}
		}
		if (best == null) {
			throw new ApiError(1, "暂无热帖");
		}
		JSONObject o = result(postJson(r, best));
		o.put("zoneName", store.zones.get(best.zoneId).name);
		return o;
	}

	// ---- comments ----

	/**
	 * GET postId, timeline, direction (0 after it, 1 before it, 3 from it on), maxSizeOfComments[,
	 * posterUid]: floors and replies in time order {result: {comments, parentComments}}
	 */
	private Object comments(Req r) {
		Post p = postOf(r.lng("postId"));
		List<ZoneComment> all = new ArrayList<ZoneComment>();
		for (ZoneComment f : store.floors(p.id)) {
			all.add(f);
			all.addAll(store.repliesOf(f.id));
		}
		long poster = r.lng("posterUid", 0);
		if (poster != 0) {
			List<ZoneComment> keep = new ArrayList<ZoneComment>();
			for (ZoneComment c : all) {
				if (c.uid == poster) {
					keep.add(c);
				}
			}
			all = keep;
		}
		long t = r.lng("timeline", 0);
		int direction = r.integer("direction", 0);
		int size = r.integer("maxSizeOfComments", 30);
		List<ZoneComment> page = new ArrayList<ZoneComment>();
		if (direction == 1) {
			List<ZoneComment> before = new ArrayList<ZoneComment>();
			for (ZoneComment c : all) {
				if (c.createdAt < t) {
					before.add(c);
				}
			}
			page = before.subList(Math.max(0, before.size() - size), before.size());
		} else {
			for (ZoneComment c : all) {
				boolean in = t <= 0 || (direction == 3 ? c.createdAt >= t : c.createdAt > t);
				if (in && page.size() < size) {
					page.add(c);
				}
			}
		}
		JSONArray comments = new JSONArray();
		JSONArray parents = new JSONArray();
		List<Long> parentIds = new ArrayList<Long>();
		for (ZoneComment c : page) {
			comments.add(commentJson(r, c, false));
			if (c.parentId != 0 && !parentIds.contains(c.parentId) && store.zoneComments.containsKey(c.parentId)) {
				parentIds.add(c.parentId);
				parents.add(commentJson(r, store.zoneComments.get(c.parentId), false));
			}
		}
		JSONObject res = new JSONObject(true);
		res.put("comments", comments);
		res.put("parentComments", parents);
		return result(res);
	}

	/** POST zoneId, postId, content[, imageIds]; a reply also commentId (answered) and groupId (its floor) */
	private Object createComment(Req r, boolean reply) {
		User me = r.user();
		Post p = postOf(r.lng("postId"));
		if (!me.zones.containsKey(p.zoneId)) {
			throw new ApiError(1, "加入圈子后才能回复");
		}
		String content = r.str("content");
		if (content.isEmpty() && r.ids("imageIds").isEmpty()) {
			throw new ApiError(1, "内容不能为空");
		}
		ZoneComment c = new ZoneComment();
		c.id = store.newId();
		c.postId = p.id;
		c.uid = me.uid;
		c.content = content;
		c.createdAt = store.now();
		addImages(me, c.images, r);
		if (reply) {
			ZoneComment answered = store.zoneComments.get(r.lng("commentId"));
			if (answered == null || answered.deleted || answered.postId != p.id) {
				throw new ApiError(1, "回复的评论不存在");
			}
			ZoneComment floor = answered.groupId == 0 ? answered : store.zoneComments.get(answered.groupId);
			c.groupId = floor.id;
			c.parentId = answered.id;
			c.floor = floor.floor;
		} else {
			int top = 1;
			for (ZoneComment f : store.floors(p.id)) {
				top = Math.max(top, f.floor);
			}
			c.floor = top + 1;
		}
		store.zoneComments.put(c.id, c);
		return result(commentJson(r, c, true));
	}

	/** DELETE /commentId: by its author or the zone owner; a floor takes its replies along */
	private Object deleteComment(Req r) {
		User me = r.user();
		ZoneComment c = store.zoneComments.get(r.var(0));
		if (c == null || c.deleted) {
			throw new ApiError(1, "评论不存在");
		}
		Post p = store.posts.get(c.postId);
		if (!canDelete(me, c.uid, p == null ? 0 : p.zoneId)) {
			throw new ApiError(1, "没有删除权限");
		}
		c.deleted = true;
		if (c.groupId == 0) {
			for (ZoneComment rep : store.repliesOf(c.id)) {
				rep.deleted = true;
			}
		}
		return Views.ok("删除成功");
	}

	/** GET pageId, pageSize: comments and replies others made on the user's posts and comments, latest first */
	private Object repliesToMe(Req r) {
		User me = r.user();
		List<ZoneComment> mine = new ArrayList<ZoneComment>();
		for (ZoneComment c : store.zoneComments.values()) {
			if (c.deleted || c.uid == me.uid) {
				continue;
			}
			Post p = store.posts.get(c.postId);
			if (p == null || p.deleted) {
				continue;
			}
			ZoneComment parent = c.parentId == 0 ? null : store.zoneComments.get(c.parentId);
			if ((parent == null && p.uid == me.uid) || (parent != null && parent.uid == me.uid)) {
				mine.add(c);
			}
		}
		Collections.sort(mine, new Comparator<ZoneComment>() {
			@Override
			public int compare(ZoneComment a, ZoneComment b) {
				return Long.compare(b.createdAt, a.createdAt);
			}
		});
		int page = r.page();
		int size = r.pageSize(30);
		JSONArray list = new JSONArray();
		for (ZoneComment c : Views.page(mine, page, size)) {
			Post p = store.posts.get(c.postId);
			ZoneComment parent = c.parentId == 0 ? null : store.zoneComments.get(c.parentId);
			JSONObject o = new JSONObject(true);
			o.put("zoneId", p.zoneId);
			o.put("zoneName", store.zones.get(p.zoneId).name);
			o.put("postId", p.id);
			o.put("poster", poster(r, c.uid));
			o.put("content", c.content);
			o.put("pContent", parent == null ? p.title : parent.content);
			o.put("createdAt", c.createdAt);
			o.put("timeline", c.createdAt);
			list.add(o);
		}
		return Views.paged(list, mine.size(), page, size);
	}

	// ---- management ----

	/** POST the application form (name, description...): one pending application a user */
	private Object applyForZone(Req r) {
		User me = r.user();
		JSONObject app = store.zoneRequests.get(me.uid);
		if (app != null && "pending".equals(app.getString("status"))) {
			throw new ApiError(1, "申请正在审核中");
		}
		app = new JSONObject(true);
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			if (!"token".equals(e.getKey()) && !"uid".equals(e.getKey())) {
				app.put(e.getKey(), e.getValue());
			}
		}
		app.put("status", "pending");
		app.put("createdAt", store.now());
		store.zoneRequests.put(me.uid, app);
		JSONObject o = Views.ok("申请已提交");
		o.put("result", app);
		return o;
	}

	/** GET: the status of the user's application (none, pending) and whether the user owns a zone */
	private Object applicationStatus(Req r) {
		User me = r.user();
		JSONObject app = store.zoneRequests.get(me.uid);
		JSONObject res = new JSONObject(true);
		res.put("status", app == null ? "none" : app.getString("status"));
		res.put("zoneId", Views.ownZone(r, me.uid));
		return result(res);
	}

	/** POST the report (zoneId, postId / commentId, reason...) */
	private Object report(Req r) {
		User me = r.user();
		Report rep = new Report();
		rep.id = store.newId();
		rep.uid = me.uid;
		rep.kind = r.has("commentId") ? "zoneComment" : "post";
		rep.targetId = r.lng(r.has("commentId") ? "commentId" : "postId", 0);
		rep.reason = r.first("reason", "content", "reportType");
		rep.createdAt = store.now();
		rep.fields.putAll(r.params);
		rep.fields.remove("token");
		store.reports.add(rep);
		JSONObject o = Views.ok("举报成功");
		o.put("id", rep.id);
		return o;
	}

	private Object createZonePage(Req r) {
		User me = r.viewer();
		String body;
		if (me == null) {
			body = "<p>请先登录。</p>";
		} else if (Views.ownZone(r, me.uid) != 0) {
			body = "<p>你已经有自己的圈子了。</p>";
		} else {
			JSONObject app = store.zoneRequests.get(me.uid);
			body = app != null ? "<p>你的申请正在审核中。</p>"
					: "<p>粉丝满1000的认证主播可以申请开通圈子。你现在有 " + store.followers(me.uid).size() + " 位粉丝。</p>";
		}
		return Pages.page("申请开通圈子", body);
	}
}
