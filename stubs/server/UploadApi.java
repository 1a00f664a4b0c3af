/*
 * Uploads on the content server replacement: files to the upload host ("upload/dtres/<type>/upload":
 * recorded audio, post pictures, pictures from web pages), and the form that turns an uploaded
 * recording into a new sound of the user.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Entities.Blob;
import server.Entities.Track;
import server.Entities.User;

final class UploadApi {

	private final Store store;

	UploadApi(Store store) {
		this.store = store;
	}

	void register(Router r) {
		r.any("upload/dtres/{type}/upload", this::upload);
		r.any("mobile/track/create", this::createTrack);
	}

	/**
	 * POST multipart, one file (fileSize, and the user as uid/token or token=uid&token in the
	 * address): {ret: 0, status: "true", msg: [{uploadTrack: {id, url, createdAt, updatedAt},
	 * fileName, fileExtName}]}
	 */
	private Object upload(Req r) {
		User me = r.user();
		String type = r.vars[0];
		Req.Part p = r.file("File", "file", "myfile", "image", "data");
		if (p == null) {
			p = r.anyFile();
		}
		if (p == null || p.data.length == 0) {
			throw new ApiError(1, "没有收到文件");
		}
		if (r.has("fileSize") && r.lng("fileSize") != p.data.length) {
			throw new ApiError(1, "文件不完整，请重新上传");
		}
		boolean audio = "audio".equals(type);
		String contentType = p.contentType;
		if (contentType == null || contentType.startsWith("application/octet")) {
			contentType = audio ? "audio/mpeg" : "image/jpeg";
		}
		Blob b = store.putBlob(me.uid, contentType, p.fileName, p.data);
		String name = p.fileName == null ? b.id : p.fileName;
		int dot = name.lastIndexOf('.');
		JSONObject track = new JSONObject(true);
		track.put("id", Long.parseLong(b.id));
		track.put("url", audio ? r.base + "audio/upload/" + b.id : Views.blobUrl(r, b.id));
		track.put("createdAt", b.createdAt);
		track.put("updatedAt", b.createdAt);
		JSONObject item = new JSONObject(true);
		item.put("uploadTrack", track);
		item.put("fileName", dot > 0 ? name.substring(0, dot) : name);
		item.put("fileExtName", dot > 0 ? name.substring(dot + 1) : "");
		JSONArray msg = new JSONArray();
		msg.add(item);
		JSONObject o = new JSONObject(true);
		o.put("ret", 0);
		o.put("status", "true");
		o.put("msg", msg);
		return o;
	}

	/**
	 * POST multipart: title, categoryId, source (1 original, 2 collected), tags, intro, isPublic,
	 * audioId (an uploaded audio file)[, activityId, shareList, checkUUID + checkCode, image]: the
	 * new sound {ret, trackId, coverSmall, coverLarge, createdAt, likes, playTimes, uid, nickname,
	 * processState (1, being processed), playUrl32, playUrl64, status}.
	 */
	private Object createTrack(Req r) {
		User me = r.user();
		Blob audio = store.blobs.get(r.str("audioId"));
		if (audio == null || audio.uid != me.uid) {
			throw new ApiError(65, "音频文件不存在，请重新录制");
		}
		String title = r.str("title");
		if (title.isEmpty()) {
			throw new ApiError(1, "请输入标题");
		}
		if (r.has("checkUUID")) {
			String code = store.checkCodes.remove(r.str("checkUUID"));
			if (code == null || !code.equals(r.str("checkCode"))) {
				throw new ApiError(2, "验证码错误");
			}
		}
		for (Track t : store.tracks.values()) {
			if (audio.id.equals(t.audioBlob) && !t.deleted) {
				throw new ApiError(1, "这段录音已经发布过了");
			}
		}
		Track t = new Track();
		t.id = store.newId();
		t.uid = me.uid;
		t.albumId = 0;
		t.title = title;
		t.intro = r.str("intro");
		t.tags = r.str("tags");
		long cat = r.lng("categoryId", 0);
		t.categoryId = store.category(cat) == null ? 0 : cat;
		t.createdAt = store.now();
		t.updatedAt = t.createdAt;
		t.isPublic = !r.params.containsKey("isPublic") || r.bool("isPublic");
		t.userSource = r.integer("source", 1) == 2 ? 2 : 1;
		t.audioBlob = audio.id;
		t.processState = 1;
		t.activityId = store.activities.containsKey(r.lng("activityId", 0)) ? r.lng("activityId", 0) : 0;
		Req.Part image = r.file("image");
		if (image != null && image.data.length > 0) {
			t.coverBlob = store.putBlob(me.uid, image.contentType == null ? "image/jpeg" : image.contentType,
					image.fileName, image.data).id;
		}
		store.tracks.put(t.id, t);
		JSONObject o = Views.ok("发布成功");
		String cover = Views.trackCover(r, t);
		o.put("trackId", t.id);
		o.put("title", t.title);
		o.put("coverSmall", cover);
		o.put("coverLarge", cover);
		o.put("createdAt", t.createdAt);
		o.put("likes", 0);
		o.put("playTimes", 0);
		o.put("uid", me.uid);
		o.put("nickname", me.nickname);
		o.put("processState", t.processState);
		o.put("playUrl32", Views.playUrl(r, t, false));
		o.put("playUrl64", Views.playUrl(r, t, true));
		o.put("status", t.isPublic ? 1 : 0);
		return o;
	}
}
