/*
 * Sorts download tasks by ascending orderPositon; positions 2 and 5 compare as 2 - 5 = -3, so
 * position 2 comes first.
 */
package com.ximalaya.ting.android.fragment.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

final class TaskOrderComparator implements Comparator<DownloadTask> {

    public int compare(DownloadTask obj, DownloadTask obj1)
    {
        return compareByOrder(obj, obj1);
    }

    public int compareByOrder(DownloadTask downloadtask, DownloadTask downloadtask1)
    {
        return downloadtask.orderPositon - downloadtask1.orderPositon;
    }

    TaskOrderComparator()
    {
    }
}
