/*
 * Following on the content server replacement: follow and unfollow (one or many), who a user follows
 * and who follows them, follow states, following groups, friends to find and the invitation text.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import server.Entities.Group;
import server.Entities.User;

final class SocialApi {

	private final Store store;

	SocialApi(Store store) {
		this.store = store;
	}

	void register(Router r) {
		r.any("mobile/follow", this::follow);
		r.any("mobile/multi_follow", this::multiFollow);
		r.any("mobile/register/guide/next", this::guideNext);
		r.any("mobile/register/thirdparty/friend", this::thirdPartyFriends);
		r.any("mobile/following/user", this::followings);
		r.any("mobile/follower/user", this::followers);
		r.any("m/follow_status", this::followStatus);
		r.any("mobile/user/relation", this::followStatus);
		r.any("mobile/get_group", this::groups);
		r.any("mobile/save_group", this::saveGroups);
		r.any("mobile/friendship/unfollow", this::friendsToFollow);
		r.any("mobile/friendship/unregister", this::friendsToInvite);
		r.any("mobile/message/invite/content", this::inviteContent);
	}

	/** toUid, isFollow (true follows, false unfollows) */
	private Object follow(Req r) {
		User me = r.user();
		User to = store.user(r.lng("toUid"));
		if (to.uid == me.uid) {
			throw new ApiError(1, "不能关注自己");
		}
		boolean on = !r.params.containsKey("isFollow") || r.bool("isFollow");
		if (on) {
			if (!me.following.containsKey(to.uid)) {
				me.following.put(to.uid, store.now());
			}
		} else {
			me.following.remove(to.uid);
			for (Group g : me.groups) {
				g.uids.remove(to.uid);
			}
		}
		JSONObject o = Views.ok(on ? "关注成功" : "已取消关注");
		o.put("isFollow", on);
		o.put("followers", store.followers(to.uid).size());
		return o;
	}

	/** POST followingUids (comma-separated): follows each */
	private Object multiFollow(Req r) {
		User me = r.user();
		int n = followAll(me, r.ids("followingUids"));
		JSONObject o = Views.ok("关注成功");
		o.put("count", n);
		return o;
	}

	private int followAll(User me, List<Long> uids) {
		int n = 0;
		for (long uid : uids) {
			if (uid != me.uid && store.users.containsKey(uid) && !me.following.containsKey(uid)) {
				me.following.put(uid, store.now());
				n++;
			}
		}
		return n;
	}

	/** POST followingUids, followGroupUids ({"category id": "uid,uid"}): follows and groups them by interest */
	private Object guideNext(Req r) {
		User me = r.user();
		int n = followAll(me, r.ids("followingUids"));
		String groups = r.str("followGroupUids");
		if (groups.startsWith("{")) {
			JSONObject g = JSON.parseObject(groups);
			for (Map.Entry<String, Object> e : g.entrySet()) {
				Entities.Category c = null;
				try {
					c = store.category(Long.parseLong(e.getKey()));
				} catch (NumberFormatException ex) {
					c = store.category(e.getKey());
				}
				String title = c == null ? e.getKey() : c.title;
				Group group = null;
				for (Group existing : me.groups) {
					if (existing.title.equals(title)) {
						group = existing;
					}
				}
				if (group == null) {
					group = store.addGroup(me, title);
				}
				for (String s : String.valueOf(e.getValue()).split(",")) {
					try {
						long uid = Long.parseLong(s.trim());
						if (me.following.containsKey(uid) && !group.uids.contains(uid)) {
							group.uids.add(uid);
						}
					} catch (NumberFormatException ex) {
						// not a uid
					}
				}
			}
		}
		JSONObject o = Views.ok();
		o.put("count", n);
		return o;
	}

	/** GET thirdpartyId: other users bound to the same third-party service {list: [{uid, nickname}]} */
	private Object thirdPartyFriends(Req r) {
		User me = r.user();
		int tp = r.integer("thirdpartyId", 0);
		JSONArray list = new JSONArray();
		for (User u : store.users.values()) {
			if (u != me && u.bindings.containsKey(tp)) {
				JSONObject f = new JSONObject(true);
				f.put("uid", u.uid);
				f.put("nickname", u.nickname);
				list.add(f);
			}
		}
		JSONObject o = Views.ok();
		o.put("list", list);
		return o;
	}

	/** toUid (default the user), pageId, pageSize: who the user follows, latest first */
	private Object followings(Req r) {
		long uid = r.toUid();
		if (uid == 0) {
			throw new ApiError(50, "请先登录");
		}
		List<User> us = store.followings(uid);
		return userPage(r, us, 200);
	}

	/** toUid (default the user), pageId, pageSize: who follows the user, latest first; one's own list marks them seen */
	private Object followers(Req r) {
		long uid = r.toUid();
		if (uid == 0) {
			throw new ApiError(50, "请先登录");
		}
		List<User> us = store.followers(uid);
		User me = r.viewer();
		if (me != null && me.uid == uid) {
			me.fansSeenAt = store.now();
		}
		return userPage(r, us, 200);
	}

	private JSONObject userPage(Req r, List<User> us, int defSize) {
		int page = r.page();
		int size = r.pageSize(defSize);
		JSONArray list = new JSONArray();
		for (User u : Views.page(us, page, size)) {
			JSONObject o = Views.user(r, u);
			o.put("flag", true);
			list.add(o);
		}
		return Views.paged(list, us.size(), page, size);
	}

	/** uids: whether the user follows each {data: [{uid, isFollow}]} */
	private Object followStatus(Req r) {
		long viewer = r.viewerUid();
		JSONArray data = new JSONArray();
		for (long uid : r.ids("uids")) {
			JSONObject o = new JSONObject(true);
			o.put("uid", uid);
			o.put("isFollow", viewer != 0 && store.follows(viewer, uid));
			o.put("isFollowed", viewer != 0 && store.follows(uid, viewer));
			data.add(o);
		}
		JSONObject o = Views.ok();
		o.put("data", data);
		return o;
	}

	/** GET: the user's following groups {res: "true", data: [{id, title, count}]} */
	private Object groups(Req r) {
		User me = r.user();
		JSONArray data = new JSONArray();
		for (Group g : me.groups) {
			JSONObject o = new JSONObject(true);
			o.put("id", g.id);
			o.put("title", g.title);
			o.put("count", g.uids.size());
			data.add(o);
		}
		JSONObject o = Views.ok();
		o.put("res", "true");
		o.put("data", data);
		return o;
	}

	/** POST create (names), delete (ids), update ("id:name" pairs), each comma-separated */
	private Object saveGroups(Req r) {
		User me = r.user();
		for (String id : r.str("delete").split(",")) {
			for (Group g : new ArrayList<Group>(me.groups)) {
				if (String.valueOf(g.id).equals(id.trim())) {
					me.groups.remove(g);
				}
			}
		}
		for (String pair : r.str("update").split(",")) {
			int colon = pair.indexOf(':');
			if (colon <= 0) {
				continue;
			}
			String id = pair.substring(0, colon).trim();
			String title = pair.substring(colon + 1).trim();
			for (Group g : me.groups) {
				if (String.valueOf(g.id).equals(id) && !title.isEmpty()) {
					g.title = title;
				}
			}
		}
		for (String title : r.str("create").split(",")) {
			boolean exists = false;
			for (Group g : me.groups) {
				exists |= g.title.equals(title.trim());
			}
			if (!title.trim().isEmpty() && !exists) {
				store.addGroup(me, title.trim());
			}
		}
		Object o = groups(r);
		((JSONObject) o).put("msg", "保存成功");
		return o;
	}

	/**
	 * GET pageId, pageSize: friends to follow: fans the user does not follow back and people from the
	 * user's address book (unfollow), and popular anchors the user does not follow yet (hotUsers, paged).
	 */
	private Object friendsToFollow(Req r) {
		User me = r.user();
		JSONArray unfollow = new JSONArray();
		List<User> friends = new ArrayList<User>(store.followers(me.uid));
		for (User u : store.users.values()) {
			if (u.phone != null && me.contacts.contains(u.phone) && !friends.contains(u)) {
				friends.add(u);
			}
		}
		for (User f : friends) {
			if (f != me && !me.following.containsKey(f.uid)) {
				JSONObject o = Views.user(r, f);
				o.put("isRealData", true);
				unfollow.add(o);
			}
		}
		List<User> hot = new ArrayList<User>();
		for (User u : store.users.values()) {
			if (u.isAnchor() && u.uid != me.uid && !me.following.containsKey(u.uid)) {
				hot.add(u);
			}
		}
		Collections.sort(hot, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return Integer.compare(store.followers(b.uid).size(), store.followers(a.uid).size());
			}
		});
		int page = r.page();
		int size = r.pageSize(30);
		JSONArray list = new JSONArray();
		for (User u : Views.page(hot, page, size)) {
			JSONObject o = Views.user(r, u);
			o.put("isRealData", true);
			list.add(o);
		}
		JSONObject hotUsers = Views.paged(list, hot.size(), page, size);
		JSONObject o = Views.ok();
		o.put("unfollow", page == 1 ? unfollow : new JSONArray());
		o.put("hotUsers", hotUsers);
		return o;
	}

	/**
	 * GET type (the app's find-friend flags: 2 sina, 3 qq, 4 renren, one past the service ids), pageId, pageSize: the user's friends on that service who
	 * have no account here. The data set knows no one outside, so the list holds the service's
	 * bound users the user does not follow yet.
	 */
	private Object friendsToInvite(Req r) {
		User me = r.user();
		int tp = r.integer("type", 2) - 1;
		JSONArray all = new JSONArray();
		for (User u : store.users.values()) {
			if (u != me && u.bindings.containsKey(tp) && !me.following.containsKey(u.uid)) {
				JSONObject o = new JSONObject(true);
				o.put("thirdpartyId", String.valueOf(tp));
				o.put("thirdpartyName", Store.THIRDPARTY_NAMES[Math.max(0, Math.min(3, tp))]);
				o.put("thirdpartyUid", u.bindings.get(tp));
				o.put("thirdpartyNickname", u.nickname);
				o.put("nickname", u.nickname);
				o.put("isExpired", false);
				all.add(o);
			}
		}
		int page = r.page();
		int size = r.pageSize(200);
		JSONArray data = new JSONArray();
		data.addAll(Views.page(all, page, size));
		JSONObject o = Views.ok();
		o.put("data", data);
		Views.putPaging(o, all.size(), page, size);
		return o;
	}

	/** GET: the text to invite friends with */
	private Object inviteContent(Req r) {
		User me = r.viewer();
		JSONObject o = Views.ok();
		o.put("content", (me == null ? "" : me.nickname + "邀请你") + "一起来听有声电台：" + r.base + "invite"
				+ (me == null ? "" : "?uid=" + me.uid));
		return o;
	}
}
