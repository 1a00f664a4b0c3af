/*
 * Registers an audio file in the media store and makes it the system default ringtone,
 * notification or alarm sound. Each of the three set methods follows the same order: it builds
 * ContentValues (display name, MIME type, title or MediaInfo tags, and one IS_ flag set true),
 * deletes media rows whose DATA equals the file's absolute path, inserts a new row, copies the
 * file's bytes into that row's output stream, and only then sets the default. Any IOException from
 * the copy is rethrown as IllegalStateException.
 */
package com.ximalaya.ting.android.util;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;

public class RingtoneUtil {
	/**
	 * The tags stay private and are read only by decoMediaInfo in the enclosing class.
	 */
	public static class MediaInfo {
		public MediaInfo(String title, String album, String artist) {
			super();
			this.title = title;
			this.album = album;
			this.artist = artist;
		}

		private String title;
		private String album;
		private String artist;

	}

	public static MediaInfo buildMediaInfo(String title, String album,
			String artist) {
		return new MediaInfo(title, album, artist);
	}

	/**
	 * Writes into the same ContentValues it receives and returns that object, so callers may
	 * ignore the return value.
	 */
	private static ContentValues decoMediaInfo(ContentValues values,
			MediaInfo mediaInfo) {
		values.put(MediaStore.MediaColumns.TITLE, mediaInfo.title);
		values.put(MediaStore.MediaColumns.TITLE, mediaInfo.title);
		values.put(MediaStore.Audio.AudioColumns.ALBUM, mediaInfo.album);
		values.put(MediaStore.Audio.AudioColumns.ARTIST, mediaInfo.artist);

		return values;
	}

	public static void setMyRingtone(Context context, String path,
			MediaInfo mediaInfo) {
		URI uri = URI.create(path);
		File sdFile = new File(uri);

		ContentValues values = new ContentValues();
		// the media store names its own file (a raw _data is refused); the sound is copied into it below
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, sdFile.getName());

		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		// Without tags, the title falls back to the file name, for example "a.mp3".
		if (mediaInfo == null) {
			values.put(MediaStore.MediaColumns.TITLE, sdFile.getName());
		} else {
			values = decoMediaInfo(values, mediaInfo);
		}
		// Only IS_RINGTONE is true, so the row is listed as a ringtone and not as music,
		// notification or alarm.
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// The ringtone always goes to external audio storage, while the other two methods let
		// getContentUriForPath choose internal or external from the file's location.
		Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

		// The number of deleted rows is only logged; zero is normal when no row pointed at this
		// path.
		int result0 = context.getContentResolver().delete(contentUri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { sdFile.getAbsolutePath() });
		Logger.d("RingtoneUtil.setMyRingtone", "deleteOldData:" + result0);

		// If the insert fails, localUri is null and the copy below fails.
		Uri localUri = context.getContentResolver().insert(contentUri, values);
		try {
			// The stream is closed only after a successful copy; on an IOException it is left to
			// the exception path.
			OutputStream out = context.getContentResolver().openOutputStream(localUri);
			FileUtils.copyFile(sdFile, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// This runs only after the copy succeeded, so the default never points at a row without
		// data.
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_RINGTONE, localUri);
	}

	public static void setMyNotification(Context context, String path,
			MediaInfo mediaInfo) {
		URI uri = URI.create(path);
		File sdFile = new File(uri);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, sdFile.getName());

		// Unlike the ringtone method, this one registers a wildcard audio MIME type.
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		if (mediaInfo == null) {
			values.put(MediaStore.MediaColumns.TITLE, sdFile.getName());
		} else {
			values = decoMediaInfo(values, mediaInfo);
		}
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		// Only IS_NOTIFICATION is true here.
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(sdFile
				.getAbsolutePath());

		int result0 = context.getContentResolver().delete(contentUri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { sdFile.getAbsolutePath() });
		Logger.d("RingtoneUtil.setMyNotification", "deleteOldData:" + result0);

		Uri localUri = context.getContentResolver().insert(contentUri, values);
		try {
			OutputStream out = context.getContentResolver().openOutputStream(localUri);
			FileUtils.copyFile(sdFile, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_NOTIFICATION, localUri);
	}

	public static void setMyAlarm(Context context, String path,
			MediaInfo mediaInfo) {
		URI uri = URI.create(path);
		File sdFile = new File(uri);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, sdFile.getName());

		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
		if (mediaInfo == null) {
			values.put(MediaStore.MediaColumns.TITLE, sdFile.getName());
		} else {
			values = decoMediaInfo(values, mediaInfo);
		}
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		// Only IS_ALARM is true here.
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		Uri contentUri = MediaStore.Audio.Media.getContentUriForPath(sdFile
				.getAbsolutePath());

		int result0 = context.getContentResolver().delete(contentUri,
				MediaStore.MediaColumns.DATA + "=?",
				new String[] { sdFile.getAbsolutePath() });
		Logger.d("RingtoneUtil.setMyAlarm", "deleteOldData:" + result0);

		Uri localUri = context.getContentResolver().insert(contentUri, values);
		try {
			OutputStream out = context.getContentResolver().openOutputStream(localUri);
			FileUtils.copyFile(sdFile, out);
			out.close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Same sequence as the other two methods, ending by setting the alarm default.
		RingtoneManager.setActualDefaultRingtoneUri(context,
				RingtoneManager.TYPE_ALARM, localUri);
	}
}
