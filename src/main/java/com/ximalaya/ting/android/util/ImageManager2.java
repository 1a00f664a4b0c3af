/*
 * Loads and caches images through one shared Picasso instance. Picasso sits on an OkHttp
 * downloader with a disk cache and on an in-memory cache. from() must run first, because it builds
 * the static application, downloader, memory cache and Picasso objects that the display and cache
 * methods read. Each display request takes a URL, sets placeholder, fade, resize, blur or corner
 * options on a RequestCreator, then loads into an ImageView or RemoteViews with a callback object
 * that receives this manager. Most ImageView loads first tell the downloader whether to keep that
 * URL permanently, and loadBitmapFromDownLoadCache and deleteBitmapFromDownloadCache later read or
 * remove those kept files.
 */
package com.ximalaya.ting.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.R;
import com.ximalaya.ting.android.view.RoundedImageView;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

@SuppressLint("NewApi")
public class ImageManager2 {
	private static final String TAG = "ImageManager2";
	/**
	 * Application context, set only on the first from() call; resources and the Apache HTTP client
	 * are also taken from it.
	 */
	static MyApplication myapp;
	/**
	 * Created by from() if it does not exist yet.
	 */
	private static final String DOWNLOAD_CACHE_DIR = AppConstants.imageDir;
	private static Picasso picasso;
	private static OkHttpClientDownloader mOkHttpDownloader;
	/**
	 * Assigned inside the Picasso builder, so Picasso and put, getFromMemCache and clear all use
	 * this same cache.
	 */
	private static ImageMemoryCache memoryCache;
	private static ImageManager2 imageManager;

	/**
	 * 使用唯一imageManager实例
	 * 
	 * @return
	 */
	public static ImageManager2 from(final Context context) {
		// The else binds to the inner if, so the fallback to MyApplication.getAppContext() happens
		// only when myapp is unset and the context is null.
		if (myapp == null)
			if (context != null) {
				myapp = (MyApplication) context.getApplicationContext();
			} else {
				myapp = (MyApplication) MyApplication.getAppContext();
			}
		if (imageManager == null) {
			// Builds the client, downloader, cache directory and Picasso together, so they always
			// share one disk cache and one proxy setting.
			synchronized (ImageManager2.class) {
				imageManager = new ImageManager2(myapp);
				mOkHttpDownloader = null;
				OkHttpClient client = new OkHttpClient();
				File file = Utils.createDefaultCacheDir(myapp);
				try {
					// If building the disk cache throws, the error is printed and the client goes
					// on without an HTTP cache.
					client.setCache(new Cache(file, Utils
							.calculateDiskCacheSize(file)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Free-flow mode routes image traffic through an HTTP proxy on port 8080; net type
				// 2 picks NET_PROXY_HOST, any other type picks WAP_PROXY_HOST.
				if (FreeFlowUtil.isNeedFreeFlowProxy) {
					String proxy;
					if (FreeFlowUtil.getNetType() == 2) {
						proxy = FreeFlowUtil.NET_PROXY_HOST;
					} else {
						proxy = FreeFlowUtil.WAP_PROXY_HOST;
					}

					Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, 8080));
					client.setProxy(p);
				}
				mOkHttpDownloader = new OkHttpClientDownloader(client);

				if (!new File(DOWNLOAD_CACHE_DIR).exists()) {
					new File(DOWNLOAD_CACHE_DIR).mkdirs();
				}

				picasso = new Picasso.Builder(myapp)
						.memoryCache(memoryCache = new ImageMemoryCache(myapp))
						.downloader(mOkHttpDownloader).build();
			}
		}
		return imageManager;
	}

	/**
	 * Rebuilds the OkHttp client with the same cache and proxy rules and swaps it into the
	 * existing downloader, so Picasso keeps running without a rebuild. Needs from() to have run,
	 * because it reads myapp and mOkHttpDownloader.
	 */
	public static void reSetForProxy() {
		OkHttpClient client = new OkHttpClient();
		File file = Utils.createDefaultCacheDir(myapp);
		try {
			client.setCache(new Cache(file, Utils
					.calculateDiskCacheSize(file)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (FreeFlowUtil.isNeedFreeFlowProxy) {
			String proxy;
			if (FreeFlowUtil.getNetType() == 2) {
				proxy = FreeFlowUtil.NET_PROXY_HOST;
			} else {
				proxy = FreeFlowUtil.WAP_PROXY_HOST;
			}

			Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxy, 8080));
			client.setProxy(p);
		}
		mOkHttpDownloader.setHttpClient(client);
	}
	
	public void reSet() {
		
		
	}
	

	private ImageManager2(Context context) {

	}

	/**
	 * Null URLs or bitmaps are ignored rather than stored.
	 */
	public void put(String url, Bitmap bitmap) {
		if (url != null && bitmap != null) {
			memoryCache.set(url, bitmap);
		}
	}

	public Bitmap getFromMemCache(String url) {
		return memoryCache.get(url);
	}

	public void downLoadBitmap(String url) {
		downloadBitmap(url, null);
	}

	/**
	 * 下载图片,可以不指定显示在哪个ImageView里
	 * 
	 * @param url
	 *            图片URL
	 */
	public void downloadBitmap(String url,
			final DisplayCallback displayCallback) {

		if (!TextUtils.isEmpty(url)) {
			// The URL is marked permanent before the fetch so the downloaded file stays in the
			// permanent disk cache. The fetch loads no view and reports only through
			// FetchCallback.
			mOkHttpDownloader.savePermanent(url, true);
			picasso.load(url)
					.fetch(new FetchCallback(this, displayCallback, url));
		}
	}

	public interface DisplayCallback {
		public void onCompleteDisplay(String imgUrl, Bitmap bitmap);
	}

	/**
	 * 显示图片, 会使用内存缓存
	 * 
	 * @param imageView
	 *            目标ImageView
	 * @param url
	 *            图片URL
	 * @param placeHolder
	 *            没有下载好时显示的图片资源id 如果不想使用placeHolder,传-1
	 */
	public void displayImage(final ImageView imageView, final String url,
			int placeHolder) {
		// Same as the full overload with savePermanent false, no fade override and no callback.
		displayImage(imageView, url, placeHolder, false);
	}

	/**
	 * 显示图片, 会使用内存缓存,完成加载后的回调
	 * 
	 * @param imageView
	 *            目标ImageView
	 * @param url
	 *            图片URL
	 * @param placeHolder
	 *            没有下载好时显示的图片资源id 如果不想使用placeHolder,传-1
	 */
	public void displayImage(final ImageView imageView, final String url,
			int placeHolder,  DisplayCallback callback) {
		displayImage(imageView, url, placeHolder, false,false,callback);
	}
	/**
	 * 显示图片, 会使用内存缓存
	 * 
	 * @param imageView
	 * @param url
	 * @param placeHolder
	 * @param savePermanent
	 */
	public void displayImage(final ImageView imageView, final String url,
			int placeHolder, boolean savePermanent) {
		displayImage(imageView, url, placeHolder, savePermanent, false, null);
	}
	public void displayImage(final ImageView imageView, final String url,
			int placeHolder, boolean savePermanent,boolean isAlwaysFade, DisplayCallback callback) {
		// With an empty URL no request is made and the callback is not invoked; only the
		// placeholder is shown, unless it is -1.
		if (TextUtils.isEmpty(url)) {
			if (placeHolder != -1) {
				imageView.setImageDrawable(myapp.getResources().getDrawable(
						placeHolder));
			}
		} else {
			RequestCreator creator = picasso.load(url);
			// Fade is turned off when the view carries an img_load_istran tag set to false, or is
			// a RoundedImageView. With no tag the fade stays.
			if ((imageView.getTag(R.id.img_load_istran) == null ? false
					: !(Boolean) imageView.getTag(R.id.img_load_istran))
					|| imageView instanceof RoundedImageView) {
				creator.noFade();
			}

			if (placeHolder != -1) {
				creator.placeholder(placeHolder);
			}else{
				// With -1, Picasso is told to set no placeholder at all.
				creator.noPlaceholder();
			}
			mOkHttpDownloader.savePermanent(url, savePermanent);

			// For blurred views the lightness comes from the blur_lightness tag and defaults to
			// -50 when the tag is absent.
			if (isBlurImageView(imageView)) {
				// 是毛玻璃的
				int lightness = imageView.getTag(R.id.blur_lightness) == null ? -50
						: (int) imageView.getTag(R.id.blur_lightness);
				// For example, "a.jpg" becomes "a.jpg/blur".
				String blur = url + "/blur"; // 加这个后缀的原因是防止同一个普通图片的缓存
				creator.transform(new BlurTransformation(this, blur, lightness));
			}
			
			// Every request shares this tag, so pause() and resume() act on all of them at once.
			creator.tag(TAG);
			
			creator.into(imageView, new ImageViewLoadCallback(this,callback,url));

		}
	}

	
	/**
	 * Delegates with saveDisk false, so the image is not kept permanently.
	 */
	public void displayImage(final ImageView imageView, final String url, int placeHolder, int targetWidth, int targetHeight) {
		displayImage(imageView, url, placeHolder, targetWidth, targetHeight, false);
	}
	
	/**
	 * Placeholder, size and error values of 0 or below count as unset.
	 */
	public static class Options {
		public int placeholder;
		public int targetWidth;
		public int targetHeight;
		public boolean fadeAlways;
		public int errorResId;
		public boolean noPlaceholder = false;

	}

	/**
	 * Unlike the other ImageView overloads, this one neither checks for an empty URL nor calls
	 * savePermanent.
	 */
	public void displayImage(final ImageView imageView, final String url, Options options, DisplayCallback callback) {
		RequestCreator creator = picasso.load(url);
		if ( options.placeholder > 0 ) {
			creator.placeholder(options.placeholder);
		}
		
		// Resizes when either side is positive, passing 0 for the other; for example width 100 and
		// height 0 gives resize(100, 0).
		if ( options.targetWidth > 0 || options.targetHeight > 0) {
			creator.resize(options.targetWidth, options.targetHeight);
		}
		
		if (options.errorResId > 0) {
			creator.error(options.errorResId);
		}
		if (options.noPlaceholder) {
			creator.noPlaceholder();
		}
		creator.tag(TAG);
		creator.into(imageView, new OptionsLoadCallback(this, callback,
				url));
	}

	
	/**
	 * Only the memory cache is emptied; files on disk remain.
	 */
	public void clear() {
		memoryCache.clear();
	}

	/**
	 * 是否显示毛玻璃效果
	 * 
	 * @param imageView
	 */
	public static boolean isBlurImageView(ImageView imageView) {
		// True only when the blur_image tag holds true; a null view or a missing tag gives false.
		if (imageView != null) {
			Object tag = imageView.getTag(R.id.blur_image);
			if (tag != null) {
				return (boolean) tag;
			}
		}
		return false;
	}

	public void displayImage(final RemoteViews view, int viewId, String url,
			int placeHolder, int width, int height, int corner,
			final DisplayCallback displayCallback) {
		// Here 0, not -1, means "no placeholder".
		if (TextUtils.isEmpty(url)) {
			if (placeHolder != 0) {
				view.setImageViewResource(viewId, placeHolder);
			}
		} else {
			RequestCreator creator = picasso.load(url);
			// Resizes only when both sides are non-zero, and the same holds for corner below.
			if (width != 0 && height != 0) {
				creator.resize(width, height);
			}
			creator.tag(TAG);
			if (corner != 0) {
				creator.transform(new RoundedCornerTransformation(this, corner,
						url));
			}

			// The image is loaded into the RemoteViews with an empty widget-id array. The same
			// request is then fetched so RemoteViewsLoadCallback is told when the image is ready.
			creator.into(view, viewId, new int[0]);
			creator.fetch(new RemoteViewsLoadCallback(this, displayCallback, url));
		}
	}

	public void displayImage(final ImageView imageView, final String url,
			Drawable placeHolder, int width, int height) {
		// This overload sets no tag and no savePermanent, so pause() and resume() do not affect
		// it.
		if (TextUtils.isEmpty(url)) {
			if (placeHolder != null) {
				imageView.setImageDrawable(placeHolder);
			}
		} else {
			picasso.load(url).placeholder(placeHolder).resize(width, height)
					.into(imageView);
		}
	}

	/**
	 * 显示图片(内存缓存)
	 * 
	 * @param view
	 * @param viewId
	 * @param url
	 * @param placeHolder
	 */
	@SuppressLint("NewApi")
	public void displayImage(final RemoteViews view, int viewId, String url,
			int placeHolder, final DisplayCallback displayCallback) {
		// No resize and no rounded corners.
		displayImage(view, viewId, url, placeHolder, 0, 0, 0, displayCallback);
	}

	/**
	 * 显示图片, 会使用内存缓存
	 * 
	 * @param imageView
	 * @param url
	 * @param placeHolder
	 */
	public void displayImage(final ImageView imageView, final String url,
			int placeHolder, int width, int height, boolean saveDisk) {
		// Differs from the six-argument overload in three ways: a -1 placeholder leaves Picasso's
		// default rather than calling noPlaceholder, blur uses ScaledBlurTransformation, and a
		// resize can follow the view's scale type.
		if (TextUtils.isEmpty(url)) {
			if (placeHolder != -1) {
				imageView.setImageDrawable(myapp.getResources().getDrawable(
						placeHolder));
			}
		} else {
			RequestCreator creator = picasso.load(url);
			if ((imageView.getTag(R.id.img_load_istran) == null ? false
					: !(Boolean) imageView.getTag(R.id.img_load_istran))
					|| imageView instanceof RoundedImageView) {
				creator.noFade();
			}

			if (placeHolder != -1) {
				creator.placeholder(placeHolder);
			}
			creator.tag(TAG);
			mOkHttpDownloader.savePermanent(url, saveDisk);
			if (isBlurImageView(imageView)) {
				// 是毛玻璃的
				int lightness = imageView.getTag(R.id.blur_lightness) == null ? -50
						: (int) imageView.getTag(R.id.blur_lightness);
				String blur = url + "/blur"; // 加这个后缀的原因是防止同一个普通图片的缓存
				creator.transform(new ScaledBlurTransformation(this, blur, lightness));
			}
			
			// Crop mode is copied from the view only when both sizes are given; scale types other
			// than CENTER_CROP and CENTER_INSIDE get a plain resize.
			if ( width != 0 && height != 0 ) {
				creator.resize(width, height);
				ImageView.ScaleType scaleType = imageView.getScaleType();
				if ( scaleType == ImageView.ScaleType.CENTER_CROP ) {
					creator.centerCrop();
				} else if ( scaleType == ImageView.ScaleType.CENTER_INSIDE ) {
					creator.centerInside();
				}
			}
			creator.into(imageView);
		}
	}

	
	public void pause() {
		picasso.pauseTag(TAG);
	}

	public void resume() {
		picasso.resumeTag(TAG);
	}

	/**
	 * 从下载缓存中获得图片
	 * 
	 * @param url
	 *            图片的url，
	 */
	public Bitmap loadBitmapFromDownLoadCache(String url) {
		// Returns null for an empty URL, or before from() has built Picasso; otherwise reads the
		// downloader's permanent disk cache.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		if (picasso == null) {
			return null;
		}
		Bitmap bitmap = mOkHttpDownloader.getFromPermanentDiskCache(url);
		return bitmap;
	}

	public void deleteBitmapFromDownloadCache(String url) {
		mOkHttpDownloader.removePermanentDiskCache(url);
	}

	/**
	 * 从网络加载流数据，转为bytes[]
	 * 
	 * @param url
	 *            图片URL
	 * @return 图片数据bytes[]
	 */
	private byte[] loadByteArrayFromNetwork(String url) {
		byte[] bytes = null;
		HttpGet localHttpGet = null;
		try {
			localHttpGet = new HttpGet(url);
			// Uses the application's Apache HTTP client. Any exception leaves bytes null.
			HttpResponse localHttpResponse = myapp.getHttpClient().execute(
					localHttpGet);
			HttpEntity localHttpEntity = localHttpResponse.getEntity();
			bytes = EntityUtils.toByteArray(localHttpEntity);
		} catch (Exception localHttpHostConnectException) {
		} finally {
			if (localHttpGet != null) {
				// The request is aborted in finally, whether or not reading succeeded.
				localHttpGet.abort();
			}
		}
		return bytes;

	}

	/**
	 * 根据图片URL获取bitmap
	 * 
	 * @param url
	 *            图片URL
	 * @return bitmap
	 */
	public final Bitmap getBitmapFromUrl(String url) {

		// Null data, from a failed request, gives a null bitmap; a decode failure also yields null
		// from BitmapFactory.
		byte[] data = loadByteArrayFromNetwork(url);
		Bitmap bitmap = null;
		if (data != null) {
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		}
		return bitmap;
	}
	

	/**
	 * 根据url获取文件名,MD5+文件后缀 加密
	 * 
	 * @param url
	 * @return
	 */
	public String urlToFileName(String url) {
		String name = null;
		// Takes the text after the last dot anywhere in the URL. For example, "x/a.png" gives the
		// 32-char MD5 of the whole URL followed by "png", with no dot. A URL with no dot returns
		// null.
		int index = url.lastIndexOf('.');
		if (index != -1) {
			StringBuilder builder = new StringBuilder();
			builder.append(MD5.md5(url));
			builder.append(url.substring(index + 1));
			name = builder.toString();
		}
		return name;
	}

}
