/*
 * The pictures and sounds of the content server replacement, written into memory on start: plain
 * PNG images in a few colours and sizes (encoded here with java.util.zip), short plain WAV tones,
 * and the digit pictures of the registration check codes.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Media {

	/** Picture sizes by kind (width, height) */
	static final Map<String, int[]> SIZES = new HashMap<String, int[]>();

	static {
		SIZES.put("cover", new int[] {120, 120});
		SIZES.put("user", new int[] {80, 80});
		SIZES.put("bg", new int[] {320, 180});
		SIZES.put("focus", new int[] {320, 150});
		SIZES.put("zone", new int[] {100, 100});
		SIZES.put("post", new int[] {200, 150});
		SIZES.put("category", new int[] {60, 60});
		SIZES.put("ad", new int[] {320, 80});
	}

	/** Soft colours the pictures are painted in */
	private static final int[] COLORS = {
		0x7FB3D5, 0xF5B041, 0x82E0AA, 0xF1948A, 0xBB8FCE, 0x76D7C4,
		0xF8C471, 0x85C1E9, 0xD7BDE2, 0xA3E4D7, 0xF0B27A, 0xAED6F1
	};

	/** Tone pitches in Hz */
	private static final int[] PITCHES = {440, 494, 523, 587, 659, 698, 784, 880};

	static final int TONE_SECONDS = 2;
	private static final int RATE = 8000;

	private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();
	private final byte[][] tones = new byte[PITCHES.length][];

	Media() {
		for (Map.Entry<String, int[]> e : SIZES.entrySet()) {
			for (int c = 0; c < COLORS.length; c++) {
				pictures.put(e.getKey() + c, png(e.getValue()[0], e.getValue()[1], COLORS[c]));
			}
		}
		for (int i = 0; i < PITCHES.length; i++) {
			tones[i] = wav(PITCHES[i], TONE_SECONDS);
		}
	}

	/** The picture of a kind for a key: the same key always gets the same colour. */
	byte[] picture(String kind, String key) {
		if (!SIZES.containsKey(kind)) {
			kind = "cover";
		}
		int c = Math.floorMod(key.hashCode() * 31 + kind.hashCode(), COLORS.length);
		return pictures.get(kind + c);
	}

	/** The tone of a key (a track id or an alarm id) */
	byte[] tone(long key) {
		return tones[(int) Math.floorMod(key, (long) tones.length)];
	}

	// ---- PNG ----

	static byte[] png(int w, int h, int rgb) {
		byte[] raw = new byte[(w * 3 + 1) * h];
		int i = 0;
		for (int y = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		return encodePng(w, h, raw);
	}

	/** 3x5 digit shapes, one row of bits per line */
	private static final String[] DIGITS = {
		"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
		"111100111001111", "111100111101111", "111001010010010", "111101111101111", "111101111001111"
	};

	/** A check-code picture: the digits of code, dark on light */
	static byte[] digits(String code) {
		int scale = 4;
		int w = code.length() * 4 * scale + scale * 2;
		int h = 5 * scale + scale * 2;
		int[] px = new int[w * h];
		java.util.Arrays.fill(px, 0xF2F3F4);
		for (int n = 0; n < code.length(); n++) {
			int d = code.charAt(n) - '0';
			if (d < 0 || d > 9) {
				continue;
			}
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 3; col++) {
					if (DIGITS[d].charAt(row * 3 + col) != '1') {
						continue;
					}
					for (int dy = 0; dy < scale; dy++) {
						for (int dx = 0; dx < scale; dx++) {
							int x = scale + n * 4 * scale + col * scale + dx;
							int y = scale + row * scale + dy;
							px[y * w + x] = 0x2E4053;
						}
					}
				}
			}
		}
		byte[] raw = new byte[(w * 3 + 1) * h];
		int i = 0;
		for (int y = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				int rgb = px[y * w + x];
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		return encodePng(w, h, raw);
	}

	private static byte[] encodePng(int w, int h, byte[] raw) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(0x89);
		out.write('P');
		out.write('N');
		out.write('G');
		out.write('\r');
		out.write('\n');
		out.write(0x1A);
		out.write('\n');
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		int32(ihdr, w);
		int32(ihdr, h);
		ihdr.write(8); // bit depth
		ihdr.write(2); // colour type: RGB
		ihdr.write(0);
		ihdr.write(0);
		ihdr.write(0);
		chunk(out, "IHDR", ihdr.toByteArray());
		Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			int n = deflater.deflate(buf);
			z.write(buf, 0, n);
		}
		deflater.end();
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		int32(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t, 0, t.length);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}

	// ---- WAV ----

	/** A plain sine tone, 16-bit mono PCM, fading in and out */
	static byte[] wav(int hz, int seconds) {
		int samples = RATE * seconds;
		int dataLen = samples * 2;
		ByteArrayOutputStream out = new ByteArrayOutputStream(44 + dataLen);
		ascii(out, "RIFF");
		le32(out, 36 + dataLen);
		ascii(out, "WAVE");
		ascii(out, "fmt ");
		le32(out, 16);
		le16(out, 1); // PCM
		le16(out, 1); // mono
		le32(out, RATE);
		le32(out, RATE * 2);
		le16(out, 2);
		le16(out, 16);
		ascii(out, "data");
		le32(out, dataLen);
		int fade = RATE / 20;
		for (int i = 0; i < samples; i++) {
			double env = Math.min(1.0, Math.min(i, samples - 1 - i) / (double) fade);
			int v = (int) (Math.sin(2 * Math.PI * hz * i / RATE) * 9000 * env);
			le16(out, v);
		}
		return out.toByteArray();
	}

	private static void ascii(ByteArrayOutputStream out, String s) {
		byte[] b = s.getBytes(StandardCharsets.US_ASCII);
		out.write(b, 0, b.length);
	}

	private static void le32(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >>> 8);
		out.write(v >>> 16);
		out.write(v >>> 24);
	}

	private static void le16(ByteArrayOutputStream out, int v) {
		out.write(v);
		out.write(v >>> 8);
	}
}
