/*
 * Sleeps two seconds on its own thread, then starts a fresh TranscodeStatusTask on the same
 * adapter for the holder and model of the task it was given.
 */
package com.ximalaya.ting.android.adapter.userspace;

class DelayedDeleteThread extends Thread {
    final SoundListAdapter.TranscodeStatusTask task;

    DelayedDeleteThread(SoundListAdapter.TranscodeStatusTask transcodestatustask)
    {
        task = transcodestatustask;
    }

    @Override
    public void run()
    {
        try
        {
            // wait a moment, then query the status again
            Thread.sleep(2000L);
            task.adapter.new TranscodeStatusTask().myexec(task.holder, task.model);
            return;
        }
        catch (InterruptedException interruptedexception)
        {
            // An interrupt during the sleep skips the re-query completely.
            interruptedexception.printStackTrace();
        }
    }
}
