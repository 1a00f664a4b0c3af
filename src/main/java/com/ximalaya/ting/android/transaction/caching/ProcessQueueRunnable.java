/*
 * Lets startWorker run the blocking processNextTask on its own thread.
 */
package com.ximalaya.ting.android.transaction.caching;

class ProcessQueueRunnable implements Runnable {
	final CacheManager2 outer;

	ProcessQueueRunnable(CacheManager2 manager) {
		this.outer = manager;
	}

	@Override
	public void run() {
		outer.processNextTask();
	}
}
