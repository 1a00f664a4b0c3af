/*
 * Holds a recording-list task. Its recordings become the adapter's data when the adapter has none,
 * and are appended otherwise. The list is then refreshed. The whole update is skipped when
 * canGoon() is false.
 */
package com.ximalaya.ting.android.fragment.userspace;

class OtherSpaceDataUpdater implements Runnable {
	final OtherSpaceFragment.RecordingListTask holder;
	OtherSpaceDataUpdater(OtherSpaceFragment.RecordingListTask aThis) {
		holder = aThis;
	}

	public void run() {
		if (holder.fragment.canGoon()) {
			if (holder.fragment.otherSpaceAdapter.getData() == null) {
				holder.fragment.otherSpaceAdapter.setData(holder.recordings);
			} else {
				holder.fragment.otherSpaceAdapter.getData().addAll(holder.recordings);
			}
			holder.fragment.otherSpaceAdapter.notifyDataSetChanged();
		}
	}
}
