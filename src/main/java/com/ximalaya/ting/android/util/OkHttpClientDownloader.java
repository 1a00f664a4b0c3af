package com.ximalaya.ting.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.OkHttpDownloader;
import com.ximalaya.ting.android.AppConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * ImageManager2's downloader: loads through an OkHttp client that reSetForProxy can swap, and
 * keeps the permanent disk cache in AppConstants.imageDir. An image found there is served from
 * it; an image of a URL marked with savePermanent is written there when it is downloaded.
 */
class OkHttpClientDownloader implements Downloader {
	private volatile OkHttpDownloader downloader;
	private final Set<String> permanentUrls = Collections.synchronizedSet(new HashSet<String>());

	OkHttpClientDownloader(OkHttpClient client) {
		downloader = new OkHttpDownloader(client);
	}

	void setHttpClient(OkHttpClient client) {
		downloader = new OkHttpDownloader(client);
	}

	/** savePermanent 为 true 时, 此 url 的图片下载后存入永久缓存 */
	void savePermanent(String url, boolean savePermanent) {
		if (savePermanent) {
			permanentUrls.add(url);
		}
	}

	Bitmap getFromPermanentDiskCache(String url) {
		File file = permanentFile(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	void removePermanentDiskCache(String url) {
		permanentUrls.remove(url);
		permanentFile(url).delete();
	}

	@Override
	public Response load(Uri uri, int networkPolicy) throws IOException {
		String url = uri.toString();
		File file = permanentFile(url);
		if (file.exists()) {
			return new Response(new FileInputStream(file), true, file.length());
		}
		Response response = downloader.load(uri, networkPolicy);
		InputStream in = response.getInputStream();
		if (in == null || !permanentUrls.contains(url)) {
			return response;
		}
		File tmp = new File(file.getPath() + ".tmp");
		OutputStream out = new FileOutputStream(tmp);
		try {
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
		if (!tmp.renameTo(file)) {
			tmp.delete();
			throw new IOException("cannot save " + file);
		}
		return new Response(new FileInputStream(file), false, file.length());
	}

	@Override
	public void shutdown() {
		downloader.shutdown();
	}

	private static File permanentFile(String url) {
		return new File(AppConstants.imageDir, MD5.md5(url));
	}
}
