/*
 * Runnable that passes a count, fixed when it is built, to the group's updateIncompleteTaskNum, so
 * the update can be posted and run later.
 */
package com.ximalaya.ting.android.fragment.download;

class IncompleteTaskNumUpdater implements Runnable {
	final DownloadFragmentGroup group;
    final  int count;

    IncompleteTaskNumUpdater(DownloadFragmentGroup downloadfragmentgroup, int count) {
        super();
        group = downloadfragmentgroup;
        this.count = count;
    }

    public void run()
    {
        group.updateIncompleteTaskNum(count);
    }
}
