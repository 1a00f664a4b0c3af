/*
 * Carries one sound onto a new thread and passes it to the manager's enqueue, keeping disk checks
 * and queue locking off the caller's thread.
 */
package com.ximalaya.ting.android.transaction.caching;

import com.ximalaya.ting.android.model.sound.SoundInfo;

class AddTaskRunnable implements Runnable {
	final CacheManager2 outer;
	final SoundInfo soundInfo;

	AddTaskRunnable(CacheManager2 manager, SoundInfo soundInfo) {
		this.outer = manager;
		this.soundInfo = soundInfo;
	}

	@Override
	public void run() {
		outer.enqueue(soundInfo);
	}
}
