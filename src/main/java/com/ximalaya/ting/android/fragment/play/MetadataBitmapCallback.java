package com.ximalaya.ting.android.fragment.play;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.RemoteControlClient;
import android.os.Build;

import com.ximalaya.ting.android.util.ImageManager2;

/**
 * The cover for the lock screen has downloaded: it goes into the playing sound's metadata, which
 * is then applied.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
class MetadataBitmapCallback implements ImageManager2.DisplayCallback {
	final PlayerFragment fragment;
	final RemoteControlClient.MetadataEditor editor;

	MetadataBitmapCallback(PlayerFragment fragment, RemoteControlClient.MetadataEditor editor) {
		this.fragment = fragment;
		this.editor = editor;
	}

	@Override
	public void onCompleteDisplay(String imgUrl, Bitmap bitmap) {
		if (bitmap != null) {
			// A copy, as the client may recycle the bitmap it is given.
			Bitmap artwork = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
			editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, artwork);
		}
		editor.apply();
	}
}
