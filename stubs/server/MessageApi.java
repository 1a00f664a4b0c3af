/*
 * Messages on the content server replacement: private conversations (list, talk, send, delete),
 * system messages, and comment notices (sent, received, delete).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.Entities.Comment;
import server.Entities.Message;
import server.Entities.SystemMessage;
import server.Entities.Track;
import server.Entities.User;

final class MessageApi {

	private final Store store;

	MessageApi(Store store) {
		this.store = store;
	}

	void register(Router r) {
		r.any("mobile/message/private", this::conversations);
		r.any("mobile/message/private/delete", this::deleteConversation);
		r.any("mobile/message/talk", this::talk);
		r.any("mobile/message/send", this::send);
		r.any("mobile/message/system", this::systemMessages);
		r.any("mobile/message/comment/out", rq -> notices(rq, true));
		r.any("mobile/message/comment/in", rq -> notices(rq, false));
		r.any("mobile/message/comment/delete", this::deleteNotice);
	}

	private List<Message> conversation(long me, long other) {
		List<Message> out = new ArrayList<Message>();
		for (Message m : store.messages.values()) {
			if (m.deletedBy.contains(me)) {
				continue;
			}
			if ((m.fromUid == me && m.toUid == other) || (m.fromUid == other && m.toUid == me)) {
				out.add(m);
			}
		}
		Collections.sort(out, new Comparator<Message>() {
			@Override
			public int compare(Message a, Message b) {
				return a.createdAt != b.createdAt ? Long.compare(a.createdAt, b.createdAt) : Long.compare(a.id, b.id);
			}
		});
		return out;
	}

	/** The account the app treats as the official one (its chat shows links) */
	static final long OFFICIAL_UID = 2;

	/**
	 * POST pageSize, key ("0" for the newest, else the updatedAt of the last shown), isDown: one
	 * row per person talked with, latest first, with the last message and the unread count. The
	 * first page starts with the two rows the app keeps in place: the system messages (linkmanUid
	 * 0) and the official account.
	 */
	private Object conversations(Req r) {
		User me = r.user();
		Map<Long, List<Message>> byPeer = new LinkedHashMap<Long, List<Message>>();
		for (Message m : store.messages.values()) {
			if (m.deletedBy.contains(me.uid) || (m.fromUid != me.uid && m.toUid != me.uid)) {
				continue;
			}
			long peer = m.fromUid == me.uid ? m.toUid : m.fromUid;
			if (peer == OFFICIAL_UID) {
				continue;
			}
			if (!byPeer.containsKey(peer)) {
				byPeer.put(peer, conversation(me.uid, peer));
			}
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (Map.Entry<Long, List<Message>> e : byPeer.entrySet()) {
			List<Message> ms = e.getValue();
			if (ms.isEmpty()) {
				continue;
			}
			Message last = ms.get(ms.size() - 1);
			int unread = 0;
			for (Message m : ms) {
				if (m.toUid == me.uid && !m.read) {
					unread++;
				}
			}
			User peer = store.users.get(e.getKey());
			JSONObject o = new JSONObject(true);
			o.put("linkmanUid", e.getKey());
			o.put("linkmanNickname", peer == null ? "" : peer.nickname);
			o.put("linkmanAvatarPath", peer == null ? "" : Views.avatar(r, peer));
			o.put("content", last.content);
			o.put("updatedAt", last.createdAt);
			o.put("noReadCount", unread);
			o.put("flag", true);
			rows.add(o);
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue("updatedAt"), a.getLongValue("updatedAt"));
			}
		});
		long key = r.lng("key", 0);
		int size = r.pageSize(37);
		JSONArray list = new JSONArray();
		if (key <= 0) {
			list.add(systemRow(r, me));
			list.add(officialRow(r, me));
		}
		for (JSONObject o : rows) {
			if ((key <= 0 || o.getLongValue("updatedAt") < key) && list.size() < size) {
				list.add(o);
			}
		}
		JSONObject o = Views.ok();
		o.put("list", list);
		Views.putPaging(o, rows.size(), 1, size);
		return o;
	}

	/** The system messages row of the conversation list: the latest one */
	private JSONObject systemRow(Req r, User me) {
		List<SystemMessage> ms = systemMessagesOf(me);
		SystemMessage last = ms.isEmpty() ? null : ms.get(0);
		JSONObject o = new JSONObject(true);
		o.put("linkmanUid", 0);
		o.put("linkmanNickname", "系统消息");
		o.put("linkmanAvatarPath", r.base + "image/user/0.png");
		o.put("content", last == null ? "" : last.content);
		o.put("updatedAt", last == null ? 0 : last.createdAt);
		o.put("noReadCount", 0);
		o.put("flag", true);
		return o;
	}

	/** The official account row of the conversation list, with the last message of that chat */
	private JSONObject officialRow(Req r, User me) {
		User official = store.users.get(OFFICIAL_UID);
		List<Message> ms = conversation(me.uid, OFFICIAL_UID);
		Message last = ms.isEmpty() ? null : ms.get(ms.size() - 1);
		int unread = 0;
		for (Message m : ms) {
			if (m.toUid == me.uid && !m.read) {
				unread++;
			}
		}
		JSONObject o = new JSONObject(true);
		o.put("linkmanUid", OFFICIAL_UID);
		o.put("linkmanNickname", official == null ? "" : official.nickname);
		o.put("linkmanAvatarPath", official == null ? "" : Views.avatar(r, official));
		o.put("content", last == null ? "" : last.content);
		o.put("updatedAt", last == null ? 0 : last.createdAt);
		o.put("noReadCount", unread);
		o.put("flag", true);
		return o;
	}

	/** The system messages the user sees, latest first */
	private List<SystemMessage> systemMessagesOf(User me) {
		List<SystemMessage> ms = new ArrayList<SystemMessage>();
		for (SystemMessage s : store.systemMessages) {
			if ((s.toUid == 0 || s.toUid == me.uid) && !s.deletedBy.contains(me.uid)) {
				ms.add(s);
			}
		}
		Collections.sort(ms, new Comparator<SystemMessage>() {
			@Override
			public int compare(SystemMessage a, SystemMessage b) {
				return Long.compare(b.createdAt, a.createdAt);
			}
		});
		return ms;
	}

	/** POST toUid: deletes the conversation for the user (toUid 0: his system messages) */
	private Object deleteConversation(Req r) {
		User me = r.user();
		long other = r.lng("toUid");
		if (other == 0) {
			for (SystemMessage s : systemMessagesOf(me)) {
				s.deletedBy.add(me.uid);
			}
			return Views.ok("删除成功");
		}
		List<Message> ms = conversation(me.uid, other);
		if (ms.isEmpty()) {
			throw new ApiError(1, "没有与该用户的私信");
		}
		for (Message m : ms) {
			m.deletedBy.add(me.uid);
		}
		return Views.ok("删除成功");
	}

	/**
	 * GET toUid, pageSize, lastId ("0" for the newest page), isDown ("true" for older than lastId,
	 * "false" for newer): messages in time order; reading marks them read.
	 */
	private Object talk(Req r) {
		User me = r.user();
		User other = store.user(r.lng("toUid"));
		List<Message> ms = conversation(me.uid, other.uid);
		long lastId = r.lng("lastId", 0);
		int size = r.pageSize(20);
		List<Message> page;
		int at = -1;
		for (int i = 0; i < ms.size(); i++) {
			if (ms.get(i).id == lastId) {
				at = i;
			}
		}
		if (lastId <= 0 || at < 0) {
			page = ms.subList(Math.max(0, ms.size() - size), ms.size());
		} else if (r.bool("isDown")) {
			page = ms.subList(Math.max(0, at - size), at);
		} else {
			page = ms.subList(at + 1, Math.min(ms.size(), at + 1 + size));
		}
		JSONArray list = new JSONArray();
		for (Message m : page) {
			if (m.toUid == me.uid) {
				m.read = true;
			}
			User from = store.users.get(m.fromUid);
			JSONObject o = new JSONObject(true);
			o.put("id", String.valueOf(m.id));
			o.put("content", m.content);
			o.put("createdAt", String.valueOf(m.createdAt));
			o.put("isIn", m.toUid == me.uid);
			o.put("avatarPath", from == null ? "" : Views.avatar(r, from));
			o.put("withAvatarPath", Views.avatar(r, other));
			o.put("flag", true);
			list.add(o);
		}
		JSONObject o = Views.ok();
		o.put("toUid", other.uid);
		o.put("list", list);
		Views.putPaging(o, ms.size(), 1, size);
		return o;
	}

	/** POST toUid, content[, key, specialId]: sends a private message {id} */
	private Object send(Req r) {
		User me = r.user();
		User to = store.user(r.lng("toUid"));
		String content = r.str("content");
		if (content.isEmpty()) {
			throw new ApiError(1, "私信内容不能为空");
		}
		if (to.uid == me.uid) {
			throw new ApiError(1, "不能给自己发私信");
		}
		if (content.length() > 500) {
			throw new ApiError(1, "私信不能超过500个字");
		}
		Message m = new Message();
		m.id = store.newId();
		m.fromUid = me.uid;
		m.toUid = to.uid;
		m.content = content;
		m.createdAt = store.now();
		store.messages.put(m.id, m);
		JSONObject o = Views.ok("发送成功");
		o.put("id", String.valueOf(m.id));
		o.put("key", r.str("key"));
		o.put("createdAt", m.createdAt);
		return o;
	}

	/** POST pageSize, key, isDown: system messages, latest first */
	private Object systemMessages(Req r) {
		User me = r.user();
		List<SystemMessage> ms = systemMessagesOf(me);
		JSONArray all = new JSONArray();
		for (SystemMessage s : ms) {
			JSONObject o = new JSONObject(true);
			o.put("id", s.id);
			o.put("messageType", 1);
			o.put("uid", 0);
			o.put("nickname", "系统消息");
			o.put("avatarPath", r.base + "image/user/0.png");
			o.put("toUid", me.uid);
			o.put("toNickname", me.nickname);
			o.put("content", s.content);
			o.put("createdAt", s.createdAt);
			o.put("flag", true);
			all.add(o);
		}
		return afterKey(r, all, "system");
	}

	/**
	 * POST pageSize, key ("0" for the newest, else the id of the last shown), isDown: comments the
	 * user made (sent), or comments on the user's sounds and replies to the user's comments
	 * (received), latest first; reading the received ones marks them seen.
	 */
	private Object notices(Req r, boolean sent) {
		User me = r.user();
		List<Comment> cs = new ArrayList<Comment>();
		for (Comment c : store.comments.values()) {
			Track t = store.tracks.get(c.trackId);
			if (c.deleted || t == null || t.deleted) {
				continue;
			}
			if (sent) {
				if (c.uid == me.uid) {
					cs.add(c);
				}
			} else if (c.uid != me.uid) {
				Comment parent = c.parentId == 0 ? null : store.comments.get(c.parentId);
				if (t.uid == me.uid || (parent != null && parent.uid == me.uid)) {
					cs.add(c);
				}
			}
		}
		Collections.sort(cs, new Comparator<Comment>() {
			@Override
			public int compare(Comment a, Comment b) {
				return a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : Long.compare(b.id, a.id);
			}
		});
		JSONArray all = new JSONArray();
		for (Comment c : cs) {
			all.add(notice(r, c));
		}
		if (!sent && r.lng("key", 0) <= 0) {
			me.commentsSeenAt = store.now();
		}
		return afterKey(r, all, sent ? "out" : "in");
	}

	private JSONObject notice(Req r, Comment c) {
		Track t = store.tracks.get(c.trackId);
		User from = store.users.get(c.uid);
		Comment parent = c.parentId == 0 ? null : store.comments.get(c.parentId);
		User to = store.users.get(parent != null ? parent.uid : t.uid);
		User owner = store.users.get(t.uid);
		JSONObject o = new JSONObject(true);
		o.put("id", c.id);
		o.put("messageType", c.relay ? 8 : parent != null ? 3 : 2);
		o.put("uid", c.uid);
		o.put("nickname", from == null ? "" : from.nickname);
		o.put("avatarPath", from == null ? "" : Views.avatar(r, from));
		o.put("toUid", to == null ? 0 : to.uid);
		o.put("toNickname", to == null ? "" : to.nickname);
		o.put("content", c.content);
		o.put("createdAt", c.createdAt);
		o.put("flag", true);
		JSONObject s = new JSONObject(true);
		s.put("trackId", t.id);
		s.put("trackTitle", t.title);
		s.put("trackUid", t.uid);
		s.put("trackNickname", owner == null ? "" : owner.nickname);
		s.put("trackCoverPath", Views.trackCover(r, t));
		s.put("commentId", c.id);
		s.put("pcommentId", parent == null ? "" : String.valueOf(parent.id));
		s.put("pcommentContent", parent == null ? "" : parent.content);
		o.put("sicm", s);
		return o;
	}

	/** A page of items after the one whose id is "key" (all from the newest for key 0) */
	private static JSONObject afterKey(Req r, JSONArray all, String sendType) {
		long key = r.lng("key", 0);
		int size = r.pageSize(37);
		int start = 0;
		if (key > 0) {
			start = all.size();
			for (int i = 0; i < all.size(); i++) {
				if (all.getJSONObject(i).getLongValue("id") == key) {
					start = i + 1;
				}
			}
		}
		JSONArray list = new JSONArray();
		for (int i = start; i < all.size() && list.size() < size; i++) {
			list.add(all.get(i));
		}
		JSONObject o = Views.ok();
		o.put("sendType", sendType);
		o.put("list", list);
		Views.putPaging(o, all.size(), 1, size);
		return o;
	}

	/** POST commentId, trackId, messageId: deletes a comment from the notices (one's own, or one on one's sound) */
	private Object deleteNotice(Req r) {
		User me = r.user();
		Comment c = store.comments.get(r.lng("commentId", r.lng("messageId")));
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
}
