/*
 * Runnable that calls the group's updateSpaceOccupationView when run, so the refresh can be posted
 * to run later.
 */
package com.ximalaya.ting.android.fragment.download;

class SpaceOccupationRefresher implements Runnable {
	final DownloadFragmentGroup group;
    SpaceOccupationRefresher(DownloadFragmentGroup downloadfragmentgroup) {
        super();
        group = downloadfragmentgroup;
    }

    public void run()
    {
        group.updateSpaceOccupationView();
    }
}
