/*
 * Holds an album-collection task and hands that task's album list and total count to the
 * other-space fragment, only while canGoon() is true.
 */
package com.ximalaya.ting.android.fragment.userspace;

class AlbumTowUpdater implements Runnable {
	final OtherSpaceFragment.AlbumCollectionTask holder;
	AlbumTowUpdater(OtherSpaceFragment.AlbumCollectionTask aThis) {
		this.holder = aThis;
	}

	public void run() {
		if (holder.fragment.canGoon()) {
			holder.fragment.initAlbumTowItem(holder.albumCollection.list,
					holder.albumCollection.totalCount);
		}
	}
}
