/*
 * Orders download tasks by orderNum and breaks ties by create_at. The order is ascending when
 * order is 1 and descending for any other value.
 */
package com.ximalaya.ting.android.fragment.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

class AlbumTaskOrderComparator implements Comparator<DownloadTask> {
    final int order;
    final DownloadSoundsListForAlbumFragment fragment;

    AlbumTaskOrderComparator(DownloadSoundsListForAlbumFragment downloadsoundslistforalbumfragment, int order) {
        super();
        fragment = downloadsoundslistforalbumfragment;
        this.order = order;
    }

    public int compare(DownloadTask obj, DownloadTask obj1) {
    	return compareByOrderNum(obj, obj1);
    }

    /**
     * With order 1, orderNum 3 against 5 gives -1, so 3 sorts first; with order -1 the same pair
     * gives 1. A null on either side, or equal orderNum and create_at, gives 0.
     */
    public int compareByOrderNum(DownloadTask obj, DownloadTask obj1) {
        if(obj == null || obj1 == null)
            return 0;
        if(obj.orderNum > obj1.orderNum)
            return order != 1 ? -1 : 1;
        if(obj.orderNum < obj1.orderNum)
            return order != 1 ? 1 : -1;
        if(obj.orderNum == obj1.orderNum)
        {
            if(obj.create_at > obj1.create_at)
                return order != 1 ? -1 : 1;
            if(obj.create_at < obj1.create_at)
                return order != 1 ? 1 : -1;
        }
        return 0;
    }

}
