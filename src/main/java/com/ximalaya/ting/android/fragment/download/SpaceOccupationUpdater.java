/*
 * Runnable that wraps the group's updateSpaceOccupationView call; its body matches
 * SpaceOccupationRefresher's exactly.
 */
package com.ximalaya.ting.android.fragment.download;

class SpaceOccupationUpdater implements Runnable {
	final DownloadFragmentGroup group;
	SpaceOccupationUpdater(DownloadFragmentGroup downloadfragmentgroup) {
        super();
		group = downloadfragmentgroup;
    }

    public void run()
    {
    	group.updateSpaceOccupationView();
    }
}
