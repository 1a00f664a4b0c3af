package com.ximalaya.ting.android.transaction.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

/**
 * 整个下载列表的排序: 先按状态权重(暂停、下载中、等待、失败、完成), 同权重再按用户排定的位置
 */
class DownloadListSorter implements Comparator<DownloadTask> {
    final DownloadHandler handler;

    DownloadListSorter(DownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public int compare(DownloadTask lhs, DownloadTask rhs) {
        handler.initSortKeyword(lhs);
        handler.initSortKeyword(rhs);
        if (lhs.sortKeyword != rhs.sortKeyword) {
            return lhs.sortKeyword < rhs.sortKeyword ? -1 : 1;
        }
        return lhs.orderPositon < rhs.orderPositon ? -1 : (lhs.orderPositon == rhs.orderPositon ? 0 : 1);
    }
}
