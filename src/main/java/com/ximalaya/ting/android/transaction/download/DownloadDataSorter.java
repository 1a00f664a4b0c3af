package com.ximalaya.ting.android.transaction.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

/**
 * 已下载声音页的排序: 按用户排定的位置, 位置相同再按状态权重
 */
class DownloadDataSorter implements Comparator<DownloadTask> {
    final DownloadHandler handler;

    DownloadDataSorter(DownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public int compare(DownloadTask lhs, DownloadTask rhs) {
        if (lhs.orderPositon != rhs.orderPositon) {
            return lhs.orderPositon < rhs.orderPositon ? -1 : 1;
        }
        handler.initSortKeyword(lhs);
        handler.initSortKeyword(rhs);
        return lhs.sortKeyword < rhs.sortKeyword ? -1 : (lhs.sortKeyword == rhs.sortKeyword ? 0 : 1);
    }
}
