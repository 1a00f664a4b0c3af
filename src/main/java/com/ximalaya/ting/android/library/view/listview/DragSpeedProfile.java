/*
 * Speed grows linearly with w and ignores elapsed time t; for example, w 0.5 gives half of
 * mMaxScrollSpeed.
 */
package com.ximalaya.ting.android.library.view.listview;

class DragSpeedProfile implements DragSortListView.DragScrollProfile {
	
	final DragSortListView listView;
	
	DragSpeedProfile(DragSortListView listView){
		this.listView = listView;
	}
	@Override
    public float getSpeed(float w, long t) {
        return listView.mMaxScrollSpeed * w;
    }
}
