/*
 * Accounts on the content server replacement: log-in, registration with its check codes, third-party
 * log-in and binding, password, profile, home page and unread counts, avatar and background, push
 * and share-sync settings, and the account web pages.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import server.Entities.Album;
import server.Entities.Blob;
import server.Entities.Comment;
import server.Entities.Message;
import server.Entities.Track;
import server.Entities.User;

final class AccountApi {

	private final Store store;

	AccountApi(Store store) {
		this.store = store;
	}

	void register(Router r) {
		r.any("mobile/login", this::login);
		r.any("mobile/register", this::registerAccount);
		r.any("mobile/register/checkinfo", this::checkInfo);
		r.any("mobile/checkCode", this::checkCode);
		r.any("mobile/auth/{thirdpartyId}/login", this::thirdPartyLogin);
		r.any("mobile/auth/{thirdpartyId}/bind", this::thirdPartyBind);
		r.any("mobile/auth/bindStatus", this::bindStatus);
		r.any("mobile/bind/email", this::bindEmail);
		r.any("mobile/bind/phone/checkcode", this::bindPhoneCode);
		r.any("mobile/bind/phone", this::bindPhone);
		r.any("mobile/modifyPwd", this::modifyPassword);
		r.any("mobile/user/info", this::userInfo);
		r.any("mobile/profile", this::profile);
		r.any("mobile/homePage", this::homePage);
		r.any("mobile/message/no_read_count", this::noReadCount);
		r.any("mobile/user/upload/header", rq -> uploadPicture(rq, false));
		r.any("mobile/user/upload/background", rq -> uploadPicture(rq, true));
		r.any("mobile/apn/get", this::pushGet);
		r.any("mobile/apn/set", this::pushSet);
		r.any("mobile/sync/get", this::syncGet);
		r.any("mobile/sync/{thirdpartyId}/set", this::syncSet);
		r.any("passport/forgot_password", this::forgotPassword);
		r.any("passport/email/verify", this::emailVerifyPage);
		r.any("passport/email/verified", this::emailVerifyPage);
		r.any("passport/phone/verified", this::phoneVerifyPage);
	}

	// ---- log-in and registration ----

	/** POST account, password: the user and a token; a wrong password gets ret 1 and the message the app shows */
	private Object login(Req r) {
		String account = r.str("account");
		String password = r.str("password");
		if (account.isEmpty() || password.isEmpty()) {
			throw new ApiError(1, "请输入账号和密码");
		}
		User u = store.userByAccount(account);
		if (u == null) {
			throw new ApiError(1, "账号不存在");
		}
		if (!password.equals(u.password)) {
			throw new ApiError(1, "账号或密码错误");
		}
		return loggedIn(r, u, 0);
	}

	/** The answer of a successful log-in or registration: the user, the token and the bindings (e-mail and phone only when he has them) */
	private JSONObject loggedIn(Req r, User u, int fromThirdParty) {
		if (u.token == null) {
			u.token = store.newToken();
		}
		JSONObject o = Views.ok("登录成功");
		o.putAll(Views.user(r, u));
		o.put("token", u.token);
		o.put("account", u.account == null ? "" : u.account);
		o.put("loginFromId", fromThirdParty);
		if (u.email != null) {
			o.put("email", u.email);
		}
		o.put("isVEmail", u.emailVerified);
		if (u.phone != null) {
			o.put("mPhone", u.phone);
		}
		o.put("isVMobile", u.phoneVerified);
		o.put("bindStatus", bindings(u));
		o.put("isFirst", fromThirdParty != 0 && u.following.isEmpty());
		return o;
	}

	/**
	 * POST account, nickname, password and a check code: an e-mail account with the picture code
	 * (checkUUID, checkCode), a phone account with the code sent by text (checkinfo). Logs in.
	 */
	private Object registerAccount(Req r) {
		String account = r.str("account");
		String nickname = r.str("nickname");
		String password = r.str("password");
		validateNew(account, nickname, password);
		boolean phone = isPhone(account);
		if (phone) {
			String code = store.smsCodes.get(account);
			if (code == null || !code.equals(r.str("checkCode"))) {
				throw new ApiError(2, "验证码错误");
			}
			store.smsCodes.remove(account);
		} else {
			String code = store.checkCodes.get(r.str("checkUUID"));
			if (code == null || !code.equals(r.str("checkCode"))) {
				throw new ApiError(2, "验证码错误");
			}
			store.checkCodes.remove(r.str("checkUUID"));
		}
		User u = store.newUser(nickname);
		u.account = account;
		u.password = password;
		if (phone) {
			u.phone = account;
			u.phoneVerified = true;
		} else {
			u.email = account;
		}
		JSONObject o = loggedIn(r, u, 0);
		o.put("msg", "注册成功");
		return o;
	}

	/** POST account (a phone number), nickname, password: checks them and sends a code by text */
	private Object checkInfo(Req r) {
		String account = r.str("account");
		validateNew(account, r.str("nickname"), r.str("password"));
		if (!isPhone(account)) {
			throw new ApiError(1, "请输入正确的手机号");
		}
		sendSms(account);
		return Views.ok("验证码已发送");
	}

	private void validateNew(String account, String nickname, String password) {
		if (account.isEmpty()) {
			throw new ApiError(1, "请输入邮箱或手机号");
		}
		if (!isPhone(account) && !account.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new ApiError(1, "邮箱格式不正确");
		}
		if (store.userByAccount(account) != null) {
			throw new ApiError(3, "该账号已被注册");
		}
		if (nickname.isEmpty()) {
			throw new ApiError(1, "请输入昵称");
		}
		for (User u : store.users.values()) {
			if (nickname.equals(u.nickname)) {
				throw new ApiError(4, "昵称已被使用");
			}
		}
		if (password.length() < 6) {
			throw new ApiError(1, "密码至少6位");
		}
	}

	private static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	private void sendSms(String phone) {
		String code = store.newCode(4);
		store.smsCodes.put(phone, code);
		System.out.println("[短信] " + phone + " 验证码 " + code);
	}

	/** GET from: a picture check code to type in (checkCodeUrl) and its id (checkUUID) */
	private Object checkCode(Req r) {
		String uuid = store.newToken();
		store.checkCodes.put(uuid, store.newCode(4));
		JSONObject o = Views.ok();
		o.put("checkUUID", uuid);
		o.put("checkCodeUrl", r.base + "image/checkcode/" + uuid + ".png");
		o.put("from", r.str("from"));
		return o;
	}

	// ---- third-party accounts ----

	private Object thirdPartyLogin(Req r) {
		int tp = (int) r.var(0);
		checkThirdParty(tp);
		String openId = r.str("openId");
		if (openId.isEmpty() || r.str("accessToken").isEmpty()) {
			throw new ApiError(1, "授权失败");
		}
		for (User u : store.users.values()) {
			if (openId.equals(u.bindings.get(tp))) {
				return loggedIn(r, u, tp);
			}
		}
		String base = Store.THIRDPARTY_NAMES[tp] + "用户";
		String nickname = base + openId.substring(Math.max(0, openId.length() - 4));
		int n = 1;
		while (nicknameTaken(nickname)) {
			nickname = base + openId.substring(Math.max(0, openId.length() - 4)) + "_" + n++;
		}
		User u = store.newUser(nickname);
		u.bindings.put(tp, openId);
		return loggedIn(r, u, tp);
	}

	private boolean nicknameTaken(String nickname) {
		for (User u : store.users.values()) {
			if (nickname.equals(u.nickname)) {
				return true;
			}
		}
		return false;
	}

	private Object thirdPartyBind(Req r) {
		User me = r.user();
		int tp = (int) r.var(0);
		checkThirdParty(tp);
		String openId = r.str("openId");
		if (openId.isEmpty()) {
			throw new ApiError(1, "授权失败");
		}
		for (User u : store.users.values()) {
			if (u != me && openId.equals(u.bindings.get(tp))) {
				throw new ApiError(5, "该账号已绑定其他用户");
			}
		}
		me.bindings.put(tp, openId);
		JSONObject o = Views.ok("绑定成功");
		o.put("data", bindings(me));
		return o;
	}

	private static void checkThirdParty(int tp) {
		if (tp < 1 || tp > 3) {
			throw new ApiError(1, "不支持的第三方账号");
		}
	}

	/** GET: {data: [binding]} of the logged-in user */
	private Object bindStatus(Req r) {
		User me = r.user();
		JSONObject o = Views.ok();
		o.put("data", bindings(me));
		return o;
	}

	private JSONArray bindings(User u) {
		JSONArray a = new JSONArray();
		for (Map.Entry<Integer, String> e : u.bindings.entrySet()) {
			JSONObject b = new JSONObject(true);
			b.put("thirdpartyId", String.valueOf(e.getKey()));
			b.put("thirdpartyName", Store.THIRDPARTY_NAMES[e.getKey()]);
			b.put("thirdpartyUid", e.getValue());
			b.put("thirdpartyNickname", u.nickname);
			b.put("nickname", u.nickname);
			b.put("isExpired", false);
			boolean fav = false;
			for (int i = 0; i < Store.SYNC_NAMES.length; i++) {
				if (Store.SYNC_IDS[i] == e.getKey()) {
					fav |= Boolean.TRUE.equals(u.sync.get(Store.SYNC_NAMES[i]).get("webFavorite"));
				}
			}
			b.put("webFavorite", fav);
			a.add(b);
		}
		return a;
	}

	// ---- e-mail, phone, password ----

	private Object bindEmail(Req r) {
		User me = r.user();
		String email = r.str("email");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new ApiError(1, "邮箱格式不正确");
		}
		User other = store.userByAccount(email);
		if (other != null && other != me) {
			throw new ApiError(3, "该邮箱已被使用");
		}
		me.email = email;
		me.emailVerified = false;
		return Views.ok("验证邮件已发送到 " + email);
	}

	private Object bindPhoneCode(Req r) {
		User me = r.user();
		String phone = r.str("phone");
		if (!isPhone(phone)) {
			throw new ApiError(1, "请输入正确的手机号");
		}
		User other = store.userByAccount(phone);
		if (other != null && other != me) {
			throw new ApiError(3, "该手机号已被使用");
		}
		sendSms(phone);
		return Views.ok("验证码已发送");
	}

	private Object bindPhone(Req r) {
		User me = r.user();
		String phone = r.str("phone");
		String code = store.smsCodes.get(phone);
		if (code == null || !code.equals(r.str("checkCode"))) {
			throw new ApiError(2, "验证码错误");
		}
		store.smsCodes.remove(phone);
		me.phone = phone;
		me.phoneVerified = true;
		return Views.ok("绑定成功");
	}

	private Object modifyPassword(Req r) {
		User me = r.user();
		if (me.password != null && !me.password.equals(r.str("oldPwd"))) {
			throw new ApiError(1, "原密码错误");
		}
		String pwd = r.str("newPwd");
		if (pwd.length() < 6) {
			throw new ApiError(1, "新密码至少6位");
		}
		if (r.has("confirmPwd") && !pwd.equals(r.str("confirmPwd"))) {
			throw new ApiError(1, "两次输入的密码不一致");
		}
		me.password = pwd;
		return Views.ok("密码修改成功");
	}

	// ---- profile ----

	/** GET: the logged-in user with the bound e-mail and phone (each only when he has one) */
	private Object userInfo(Req r) {
		User me = r.user();
		JSONObject o = Views.ok();
		o.putAll(Views.user(r, me));
		if (me.email != null) {
			o.put("email", me.email);
		}
		o.put("isVEmail", me.emailVerified);
		if (me.phone != null) {
			o.put("mPhone", me.phone);
		}
		o.put("isVMobile", me.phoneVerified);
		return o;
	}

	/** GET: the profile; POST nickname, description: changes it */
	private Object profile(Req r) {
		User me = r.user();
		if ("POST".equals(r.method)) {
			String nickname = r.str("nickname", me.nickname);
			if (!nickname.equals(me.nickname) && nicknameTaken(nickname)) {
				throw new ApiError(4, "昵称已被使用");
			}
			if (nickname.length() > 30) {
				throw new ApiError(1, "昵称太长");
			}
			me.nickname = nickname;
			if (r.params.containsKey("description")) {
				me.intro = r.params.get("description").trim();
			}
			return Views.ok("保存成功");
		}
		JSONObject o = (JSONObject) userInfo(r);
		o.put("description", me.intro);
		return o;
	}

	/** GET [toUid]: a user's home page with counts; one's own adds the unread counts */
	private Object homePage(Req r) {
		long viewer = r.viewerUid();
		long uid = r.toUid();
		if (uid == 0) {
			throw new ApiError(50, "请先登录");
		}
		User u = store.user(uid);
		JSONObject o = Views.ok();
		o.putAll(Views.user(r, u));
		if (uid == viewer) {
			o.putAll(unread(u));
		}
		return o;
	}

	private Object noReadCount(Req r) {
		User me = r.user();
		JSONObject o = Views.ok();
		o.putAll(unread(me));
		return o;
	}

	/** Unread private messages, comments, new fans, feed updates of a user */
	JSONObject unread(User me) {
		JSONObject o = new JSONObject(true);
		int letters = 0;
		for (Message m : store.messages.values()) {
			if (m.toUid == me.uid && !m.read && !m.deletedBy.contains(me.uid)) {
				letters++;
			}
		}
		int comments = 0;
		for (Comment c : store.comments.values()) {
			Track t = store.tracks.get(c.trackId);
			if (!c.deleted && t != null && t.uid == me.uid && c.uid != me.uid && c.createdAt > me.commentsSeenAt) {
				comments++;
			}
		}
		int fans = 0;
		for (User f : store.followers(me.uid)) {
			if (f.following.get(me.uid) > me.fansSeenAt) {
				fans++;
			}
		}
		int feed = 0;
		boolean albumUpdated = false;
		for (Map.Entry<Long, Long> e : me.subscriptions.entrySet()) {
			Album a = store.albums.get(e.getKey());
			if (a == null || me.blockedAlbums.containsKey(a.id)) {
				continue;
			}
			for (Track t : store.albumTracks(a)) {
				if (t.createdAt > Math.max(me.feedSeenAt, e.getValue())) {
					feed++;
					albumUpdated = true;
				}
			}
		}
		int contents = 0;
		int events = 0;
		for (long f : me.following.keySet()) {
			User fu = store.users.get(f);
			for (Track t : store.tracksOf(f, me.uid)) {
				if (t.createdAt > me.contentsSeenAt) {
					contents++;
				}
			}
			if (fu == null) {
				continue;
			}
			for (long when : fu.following.values()) {
				if (when > me.eventsSeenAt) {
					events++;
				}
			}
			for (long when : fu.likes.values()) {
				if (when > me.eventsSeenAt) {
					events++;
				}
			}
		}
		for (Comment c : store.comments.values()) {
			if (!c.deleted && c.createdAt > me.eventsSeenAt && me.following.containsKey(c.uid)) {
				events++;
			}
		}
		o.put("leters", letters);
		o.put("messages", comments);
		o.put("noReadFollowers", fans);
		o.put("newThirdRegisters", 0);
		o.put("favoriteAlbumIsUpdate", albumUpdated);
		o.put("newFeedCount", feed);
		o.put("newEventCount", events);
		o.put("events", events);
		o.put("contents", contents);
		return o;
	}

	/** POST multipart image: the new avatar or background, with its addresses */
	private Object uploadPicture(Req r, boolean background) {
		User me = r.user();
		Req.Part p = r.file("image", "file", "myfile", "File");
		if (p == null) {
			p = r.anyFile();
		}
		if (p == null || p.data.length == 0) {
			throw new ApiError(1, "请选择图片");
		}
		Blob b = store.putBlob(me.uid, p.contentType == null ? "image/jpeg" : p.contentType, p.fileName, p.data);
		if (background) {
			me.backgroundBlob = b.id;
		} else {
			me.avatarBlob = b.id;
		}
		JSONObject o = Views.ok("上传成功");
		String logo = Views.avatar(r, me);
		o.put("mobileSmallLogo", logo);
		o.put("mobileMiddleLogo", logo);
		o.put("mobileLargeLogo", logo);
		o.put("smallLogo", logo);
		o.put("backgroundLogo", Views.background(r, me));
		return o;
	}

	// ---- settings ----

	private Object pushGet(Req r) {
		User me = r.user();
		JSONObject o = Views.ok();
		for (Map.Entry<String, Boolean> e : me.push.entrySet()) {
			o.put(e.getKey(), e.getValue());
		}
		return o;
	}

	/** POST isPushNewFollower, isPushNewComment, isPushNewMessage, isPushNewQuan, isPushZoneComment */
	private Object pushSet(Req r) {
		User me = r.user();
		for (String name : me.push.keySet().toArray(new String[0])) {
			String param = "is" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
			if (r.params.containsKey(param)) {
				me.push.put(name, r.bool(param));
			}
		}
		return pushGet(r);
	}

	/** GET: the share-sync settings of each third-party target */
	private Object syncGet(Req r) {
		User me = r.user();
		JSONObject o = Views.ok();
		o.put("data", syncList(me, 0));
		return o;
	}

	/** POST type (track, favorite, comment, album, relay), isChecked[, thirdpartyName] */
	private Object syncSet(Req r) {
		User me = r.user();
		int tp = (int) r.var(0);
		checkThirdParty(tp);
		String type = r.str("type");
		String key;
		if (type.startsWith("web") || "relay".equals(type)) {
			key = type;
		} else if (type.isEmpty()) {
			throw new ApiError(1, "缺少设置项");
		} else {
			key = "web" + Character.toUpperCase(type.charAt(0)) + type.substring(1);
		}
		String only = r.str("thirdpartyName");
		for (int i = 0; i < Store.SYNC_NAMES.length; i++) {
			if (Store.SYNC_IDS[i] == tp && (only.isEmpty() || only.equals(Store.SYNC_NAMES[i]))) {
				me.sync.get(Store.SYNC_NAMES[i]).put(key, r.bool("isChecked"));
			}
		}
		JSONObject o = Views.ok("设置成功");
		o.put("data", syncList(me, tp));
		return o;
	}

	/** Settings of one thirdpartyId, or of all for 0 */
	private JSONArray syncList(User me, int tp) {
		JSONArray a = new JSONArray();
		for (int i = 0; i < Store.SYNC_NAMES.length; i++) {
			if (tp != 0 && Store.SYNC_IDS[i] != tp) {
				continue;
			}
			JSONObject s = new JSONObject(true);
			s.put("thirdpartyId", Store.SYNC_IDS[i]);
			s.put("thirdpartyName", Store.SYNC_NAMES[i]);
			s.put("isBind", me.bindings.containsKey(Store.SYNC_IDS[i]));
			for (Map.Entry<String, Boolean> e : me.sync.get(Store.SYNC_NAMES[i]).entrySet()) {
				s.put(e.getKey(), e.getValue());
			}
			a.add(s);
		}
		return a;
	}

	// ---- web pages ----

	/** The page to get a forgotten password back: a form, and on POST the outcome */
	private Object forgotPassword(Req r) {
		String body;
		if (r.has("account")) {
			User u = store.userByAccount(r.str("account"));
			if (u == null) {
				body = "<p>账号 " + Pages.esc(r.str("account")) + " 不存在。</p>" + forgotForm();
			} else {
				String code = store.newCode(6);
				u.password = code;
				u.token = null;
				System.out.println("[重设密码] " + u.account + " 新密码 " + code);
				body = "<p>新密码已发送到 " + Pages.esc(u.email != null ? u.email : u.phone) + "，请查收后登录。</p>";
			}
		} else {
			body = forgotForm();
		}
		return Pages.page("找回密码", body);
	}

	private static String forgotForm() {
		return "<form method=\"post\" action=\"forgot_password\"><p>请输入注册时的邮箱或手机号：</p>"
				+ "<input name=\"account\"/> <button type=\"submit\">找回密码</button></form>";
	}

	private Object emailVerifyPage(Req r) {
		User me = r.viewer();
		if (me == null) {
			return Pages.page("邮箱验证", "<p>请先登录。</p>");
		}
		if (r.path.endsWith("verify") && me.email != null) {
			me.emailVerified = true;
		}
		return Pages.page("邮箱验证", me.email == null ? "<p>还没有绑定邮箱。</p>"
				: "<p>邮箱 " + Pages.esc(me.email) + (me.emailVerified ? " 已验证。" : " 还未验证，请查收验证邮件。") + "</p>");
	}

	private Object phoneVerifyPage(Req r) {
		User me = r.viewer();
		if (me == null) {
			return Pages.page("手机验证", "<p>请先登录。</p>");
		}
		return Pages.page("手机验证", me.phone == null ? "<p>还没有绑定手机。</p>"
				: "<p>手机 " + Pages.esc(me.phone) + (me.phoneVerified ? " 已验证。" : " 还未验证。") + "</p>");
	}
}
