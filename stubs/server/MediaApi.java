/*
 * Pictures and sounds of the content server replacement: the plain pictures of users, albums,
 * banners and zones, uploaded pictures, check-code pictures, the tones of the tracks and alarm
 * sounds, and uploaded recordings. Audio answers byte ranges, as players and downloads ask.
 */
package server;

import java.util.Locale;

import server.Entities.Blob;
import server.Entities.Track;

final class MediaApi {

	private final Store store;

	MediaApi(Store store) {
		this.store = store;
	}

	void register(Router r) {
		r.get("image/{kind}/{name}", this::image);
		r.get("audio/{kind}/{name}", this::audio);
	}

	/** image/<kind>/<key>.png: a plain picture; image/upload/<id>.<ext>: an upload; image/checkcode/<uuid>.png */
	private Object image(Req r) {
		String kind = r.vars[0];
		String name = r.vars[1];
		int dot = name.lastIndexOf('.');
		String key = dot > 0 ? name.substring(0, dot) : name;
		if ("upload".equals(kind)) {
			Blob b = store.blobs.get(key);
			if (b == null) {
				return Res.text(404, "no such picture");
			}
			return cached(Res.bytes(b.contentType, b.data));
		}
		if ("checkcode".equals(kind)) {
			String code = store.checkCode(key);
			if (code == null) {
				return Res.text(404, "no such check code");
			}
			return Res.bytes("image/png", Media.digits(code));
		}
		return cached(Res.bytes("image/png", store.media.picture(kind, key)));
	}

	/** audio/track/<id>.wav (64) or <id>_32.wav, audio/alarm/<id>.wav, audio/upload/<id> */
	private Object audio(Req r) {
		String kind = r.vars[0];
		String name = r.vars[1];
		String key = name.replaceAll("(_32)?\\.wav$", "");
		byte[] data;
		String type = "audio/wav";
		if ("upload".equals(kind)) {
			Blob b = store.blobs.get(key);
			if (b == null) {
				return Res.text(404, "no such recording");
			}
			data = b.data;
			type = b.contentType;
		} else if ("track".equals(kind)) {
			long id = parse(key);
			Track t;
			synchronized (store) {
				t = store.tracks.get(id);
			}
			if (t == null || t.deleted) {
				return Res.text(404, "no such track");
			}
			data = store.media.tone(id);
		} else if ("alarm".equals(kind)) {
			long id = parse(key);
			if (!store.alarms.containsKey(id)) {
				return Res.text(404, "no such alarm sound");
			}
			data = store.media.tone(id + 3);
		} else {
			return Res.text(404, "no such sound");
		}
		return ranged(r, type, data);
	}

	private static long parse(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static Res cached(Res res) {
		return res.header("Cache-Control", "max-age=86400");
	}

	/** The whole body, or the part a "Range: bytes=a-b" header asks for (206) */
	private static Res ranged(Req r, String type, byte[] data) {
		String range = r.headers.get("range");
		Res res;
		if (range != null && range.toLowerCase(Locale.ROOT).startsWith("bytes=")) {
			String spec = range.substring(6).split(",")[0].trim();
			int dash = spec.indexOf('-');
			long start;
			long end;
			try {
				if (dash == 0) {
					long n = Long.parseLong(spec.substring(1));
					start = Math.max(0, data.length - n);
					end = data.length - 1;
				} else {
					start = Long.parseLong(spec.substring(0, dash));
					end = dash == spec.length() - 1 ? data.length - 1 : Long.parseLong(spec.substring(dash + 1));
				}
			} catch (NumberFormatException e) {
				start = 0;
				end = data.length - 1;
			}
			end = Math.min(end, data.length - 1);
			if (start >= data.length || start > end) {
				res = Res.status(416);
				res.header("Content-Range", "bytes */" + data.length);
				return res;
			}
			byte[] part = new byte[(int) (end - start + 1)];
			System.arraycopy(data, (int) start, part, 0, part.length);
			res = Res.bytes(type, part);
			res.status = 206;
			res.header("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
		} else {
			res = Res.bytes(type, data);
		}
		res.header("Accept-Ranges", "bytes");
		return res;
	}
}
