package com.ximalaya.ting.android.transaction.download;

import com.ximalaya.ting.android.model.download.DownloadTask;

import java.util.Comparator;

/**
 * 未完成任务的排序: 按状态权重, 同权重保持原有(新加入在前)的顺序
 */
class UnfinishedTaskSorter implements Comparator<DownloadTask> {
    final DownloadHandler handler;

    UnfinishedTaskSorter(DownloadHandler handler) {
        this.handler = handler;
    }

    @Override
    public int compare(DownloadTask lhs, DownloadTask rhs) {
        handler.initSortKeyword(lhs);
        handler.initSortKeyword(rhs);
        return lhs.sortKeyword < rhs.sortKeyword ? -1 : (lhs.sortKeyword == rhs.sortKeyword ? 0 : 1);
    }
}
