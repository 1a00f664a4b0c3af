/*
 * Keeps one process-wide list of pre-cache tasks for sounds and feeds them one at a time to a
 * single-thread executor. cache adds a sound through enqueue, which skips sounds already indexed
 * on disk or now playing, moves a repeated track to the back and caps the list at 15. startWorker
 * begins a chain: processNextTask blocks in takeTask until a task exists, and each task calls
 * processNextTask again when it ends. Tasks come off the back, so the newest request runs first.
 * destroy clears the list, closes the shared HTTP client and stops the executor.
 */
package com.ximalaya.ting.android.transaction.caching;

import com.ximalaya.ting.android.AppConstants;
import com.ximalaya.ting.android.MyApplication;
import com.ximalaya.ting.android.model.sound.SoundInfo;
import com.ximalaya.ting.android.util.FreeFlowUtil;
import com.ximalaya.ting.android.util.Logger;
import com.ximalaya.ting.android.util.NetworkUtils;
import com.ximalaya.ting.android.util.ToolUtil;
import com.ximalaya.ting.android.util.Utilities;

import java.io.File;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class CacheManager2 {
	private static CacheManager2 instance = null;
	public boolean destroyed;
	public SoundInfo currentSound;
	public volatile ThreadPoolExecutor executor = null;
	public LinkedList<CachingTask> taskQueue = null;
	private HttpClient httpClient = null;

	/**
	 * The double-checked lock builds the instance once; core size 0, max 1 and an unbounded queue
	 * mean at most one task runs at a time, and an idle thread ends after 60 seconds.
	 */
	public static final CacheManager2 getInstance() {
		if (instance == null) {
			synchronized (CacheManager2.class) {
				if (instance == null) {
					ToolUtil.createAppDirectory();
					instance = new CacheManager2();
					instance.currentSound = null;
					instance.destroyed = false;
					instance.taskQueue = new LinkedList<CachingTask>();
					instance.executor = new ThreadPoolExecutor(0, 1, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
					instance.httpClient = new DefaultHttpClient();
					HttpParams params = instance.httpClient.getParams();
					HttpConnectionParams.setConnectionTimeout(params, 5000);
					HttpConnectionParams.setSoTimeout(params, 5000);
				}
			}
		}
		return instance;
	}

	public void applyFreeFlowProxy() {
		FreeFlowUtil.setProxyForHttpClient(CacheManager2.getInstance().httpClient);
	}

	/**
	 * Clears the default proxy route and adds an interceptor that strips Authorization headers
	 * from every request on the shared client.
	 */
	public void configureHttpClient() {
		if (httpClient != null) {
			httpClient.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			((DefaultHttpClient) httpClient).addRequestInterceptor(new RemoveAuthInterceptor(this));
		}
	}

	/**
	 * The flag is set first so the wait loop in processNextTask can stop, and the list is nulled
	 * so takeTask and enqueue give up.
	 */
	public static final void destroy() {
		if (instance != null) {
			instance.destroyed = true;
			if (instance.taskQueue != null) {
				instance.taskQueue.clear();
				instance.taskQueue = null;
			}
			if (instance.httpClient != null) {
				instance.httpClient.getConnectionManager().shutdown();
				instance.httpClient = null;
			}
			instance.shutdownExecutor();
			instance = null;
		}
	}

	public final void cache(SoundInfo soundInfo) {
		Thread x = new Thread(new AddTaskRunnable(this, soundInfo));
		x.start();
	}

	/**
	 * Returns true when a task with the same nonzero trackId is already queued, moving it to the
	 * back so it is taken next; false tells enqueue to add the new task.
	 */
	private final boolean promoteTask(CachingTask ct) {
		if (taskQueue == null || !taskQueue.contains(ct))
			return false;
		if (!ct.equals(taskQueue.getLast())) {
			taskQueue.remove(ct);
			taskQueue.addLast(ct);
		}
		return true;
	}

	/**
	 * Retries takeTask until a task arrives or the manager is destroyed, and hands nothing to a
	 * stopping executor; any exception is dropped, which ends the chain.
	 */
	public final void processNextTask() {
		if (executor == null)
			return;
		try {
			CachingTask ct;
			do {
				ct = takeTask();
			} while (!destroyed && ct == null);
			if (ct == null)
				return;
			if (executor.isShutdown() || executor.isTerminating() || executor.isTerminated())
				return;
			executor.execute(ct);
		} catch (Exception ex) {
		}
	}

	/**
	 * Net type 1 picks the 64 URL and 0 or -1 the 32 URL; any other type leaves url null and
	 * counts as not cached.
	 */
	private final boolean isCached(SoundInfo soundInfo) {
		String url = null;
		if (MyApplication.getAppContext() != null) {
			switch (NetworkUtils.getNetType(MyApplication.getAppContext())) {
			case 1:
				url = soundInfo.playUrl64;
				break;
			case -1:
			case 0:
				url = soundInfo.playUrl32;
				break;
			default:
				break;
			}
		}
		if (soundInfo == null || Utilities.isBlank(url))
			return false;
		String encoded = ToolUtil.md5(url);
		// Same index path CachingTask checks, so a sound counts as cached once its download file
		// has been created.
		String f = AppConstants.incompleteDir + "/" + encoded + ".index";
		File file = new File(f);
		return file.exists();
	}

	final void enqueue(final SoundInfo soundInfo) {
		if (soundInfo == null)
			return;

		if (isCached(soundInfo))
			return;

		if (soundInfo.equals(currentSound))
			return;

		if (httpClient == null)
			return;

		CachingTask ct = new CachingTask(httpClient, soundInfo);

		if (taskQueue == null)
			return;
		// promoteTask and the size trim must run under the same lock as takeTask, so a task is not
		// taken while the list is reordered.
		synchronized (taskQueue) {
			if (taskQueue == null) {
				return;
			} else {
				if (promoteTask(ct))
					return;
				// With 15 queued the oldest entry is dropped, and adding the new task brings the
				// count back to 15.
				while ((destroyed == false) && (taskQueue.size() >= 15)) {
					taskQueue.removeFirst();
				}
				taskQueue.addLast(ct);
				// Wakes a takeTask call waiting on the empty list.
				taskQueue.notifyAll();
				Logger.d("CachingTask", "Add Task【" + soundInfo.title + "】--" + System.currentTimeMillis());
			}
		}
	}

	/**
	 * Waits 1 second for running work, then interrupts and waits 1 more second; if interrupted
	 * itself, it forces shutdown and restores the interrupt flag.
	 */
	private final void shutdownExecutor() {
		if (executor == null)
			return;
		executor.shutdown();
		try {
			if (!executor.awaitTermination(1000, TimeUnit.MILLISECONDS)) {
				executor.shutdownNow();
				if (!executor.awaitTermination(1000, TimeUnit.MILLISECONDS))
					System.err.println("Pool did not terminate");
			}
		} catch (InterruptedException ie) {
			executor.shutdownNow();
			Thread.currentThread().interrupt();
		}
		executor = null;
	}

	public final void startWorker() {
		Thread x = new Thread(new ProcessQueueRunnable(this));
		x.start();
	}

	/**
	 * Waits once when the list is empty, then checks again, so a wake with nothing queued or an
	 * interrupt returns null and the caller retries.
	 */
	private final CachingTask takeTask() {
		CachingTask ct = null;
		if (taskQueue != null) {
			synchronized (taskQueue) {
				if (taskQueue == null) {
					ct = null;
				} else {
					if (taskQueue.size() <= 0) {
						try {
							taskQueue.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (taskQueue.size() > 0) {
						ct = taskQueue.removeLast();
					} else {
						ct = null;
					}
				}
			}
		}
		if (ct == null)
			Logger.d("CachingTask", "takeTask NULL");
		else
			Logger.d("CachingTask", "takeTask" + ct.soundInfo.title);
		return ct;
	}
}
